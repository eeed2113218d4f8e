/*
 * Pairs a timestamp with an orientation value; toString gives its Gson JSON after
 * JsonFormatter.format, or "undefined" when that returns null.
 */
package com.cyvazo.sdk.smartlook.analytics.model

import com.cyvazo.sdk.smartlook.di.NetworkModule
import com.cyvazo.sdk.smartlook.util.JsonFormatter

data class OrientationEvent(
    var time: Long,
    var orientation: Int
) {
    override fun toString(): String {
        return JsonFormatter.format(NetworkModule.instance.gson.toJson(this)) ?: "undefined"
    }
}
