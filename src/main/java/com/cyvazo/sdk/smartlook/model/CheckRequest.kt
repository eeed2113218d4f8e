/*
 * Request payload pairing the key and optional vid, uid and user properties with device details
 * gathered at construction time.
 */
package com.cyvazo.sdk.smartlook.model

import com.google.gson.annotations.SerializedName
import com.cyvazo.sdk.smartlook.util.metadata.MetadataUtil

data class CheckRequest(
    @SerializedName("key")
    private val apiKey: String,
    private val vid: String?,
    private val uid: String?,
    @SerializedName("user_props")
    private val userProps: String?
) {
    @SerializedName("props")
    private var userMetadata: DeviceInfo = DeviceInfo()
    /**
     * Read once when the request is built, not at send time.
     */
    private var userAgent: String? = MetadataUtil.userAgent()
    private val source: String = "mobile"
}
