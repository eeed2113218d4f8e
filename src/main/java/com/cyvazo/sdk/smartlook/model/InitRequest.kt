/*
 * Init request payload holding the key, vid and optional writer host, plus source, SDK version,
 * user agent and screen size captured when constructed.
 */
package com.cyvazo.sdk.smartlook.model

import com.google.gson.annotations.SerializedName
import com.cyvazo.sdk.smartlook.device.DeviceMetrics
import com.cyvazo.sdk.smartlook.util.metadata.MetadataUtil

data class InitRequest(
    @SerializedName("key")
    private val apiKey: String,
    private val vid: String,
    private val writerHost: String?,
) {
    private val source = "mobile"
    private val version = MetadataUtil.sdkVersion()
    private val userAgent: String = MetadataUtil.userAgent()
    /**
     * toInt truncates the screen dimensions to whole numbers.
     */
    private val deviceWidth = DeviceMetrics.getScreenWidth().toInt()
    private val deviceHeight = DeviceMetrics.getScreenHeight().toInt()
}
