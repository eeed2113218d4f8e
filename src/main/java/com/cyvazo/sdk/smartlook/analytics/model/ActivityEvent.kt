/*
 * Holds one activity event and renders it as JSON via the shared Gson instance, writing name under
 * the key vc_class_name.
 */
package com.cyvazo.sdk.smartlook.analytics.model

import com.google.gson.annotations.SerializedName
import com.cyvazo.sdk.smartlook.di.NetworkModule
import com.cyvazo.sdk.smartlook.util.IdGenerator
import com.cyvazo.sdk.smartlook.util.JsonFormatter

data class ActivityEvent(
    var time: Long,
    @SerializedName(value = "vc_class_name")
    private val name: String,
    private val type: String,
    private val state: String,
    private val duration: Long
) {
    /**
     * Declared outside the constructor, so equals and copy ignore it; each copy gets a new id.
     */
    var id: String = IdGenerator.generateId()

    override fun toString(): String {
        return JsonFormatter.format(NetworkModule.instance.gson.toJson(this)) ?: "undefined"
    }
}
