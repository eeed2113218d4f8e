/*
 * Keyboard event record whose view frame is serialized under the JSON key "frame" by Gson.
 */
package com.cyvazo.sdk.smartlook.analytics.model

import com.google.gson.annotations.SerializedName

data class KeyboardEvent(
    var type: String,
    @SerializedName("frame")
    var viewFrame: ViewFrame
) {
    /**
     * Stamped with epoch milliseconds at construction, and left out of equals, hashCode and
     * toString.
     */
    var time: Long = System.currentTimeMillis()

    override fun toString(): String {
        return "KeyboardEvent(type=$type, viewFrame=$viewFrame)"
    }
}
