/*
 * Response model whose nullable recording and analytics sections, each with an ok flag and writer
 * host, gate features alongside required SDK options and consent flags.
 */
package com.cyvazo.sdk.smartlook.model

data class CheckResponse(
    val vid: String?,
    val recording: RecordingSettings?,
    val analytics: AnalyticsSettings?,
    val options: SDKOptions,
    val consent: Consent
) : BaseResult() {

    /**
     * Both conditions must hold: the section is present and its ok flag is set, so a missing
     * section counts as disallowed.
     */
    fun isAnalyticsAllowed(): Boolean = analytics != null && analytics.ok
    fun isRecordingAllowed(): Boolean = recording != null && recording.ok

    data class RecordingSettings(
        val ok: Boolean,
        val writerHost: String
    )

    data class AnalyticsSettings(
        val ok: Boolean,
        val writerHost: String
    )

    data class SDKOptions(
        val storeGroup: String,
        val mobileFramerate: Int,
        val mobileTargetHeight: Int,
        val mobileQuality: Float,
        val maxRecordDuration: Int,
        val mobileDataFlag: Boolean
    )

    data class Consent(
        val ip: Boolean = false,
        val api: Boolean = false,
        val forms: Boolean = false
    )

}
