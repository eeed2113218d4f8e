/*
 * Records a pointer position with its time and prints it as formatted Gson JSON.
 */
package com.cyvazo.sdk.smartlook.analytics.model

import com.cyvazo.sdk.smartlook.di.NetworkModule
import com.cyvazo.sdk.smartlook.util.JsonFormatter

data class PointerMove(
    var x: Int,
    var y: Int,
    var time: Long
) {

    /**
     * Stamps the move with the current wall-clock time in milliseconds.
     */
    constructor(x: Int, y: Int) : this(x, y, System.currentTimeMillis())

    override fun toString(): String {
        return JsonFormatter.format(NetworkModule.instance.gson.toJson(this)) ?: "undefined"
    }
}
