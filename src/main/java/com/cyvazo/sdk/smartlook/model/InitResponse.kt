/*
 * Result model holding optional sid, rid and playUrl values, all reassignable.
 */
package com.cyvazo.sdk.smartlook.model

data class InitResponse(
    var sid: String?,
    var rid: String?,
    var playUrl: String?
) : BaseResult()
