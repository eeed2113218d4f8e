/*
 * Stores a view's position and size, serialized with the short keys w and h, and converts to and
 * from an Android Rect.
 */
package com.cyvazo.sdk.smartlook.analytics.model

import android.graphics.Rect
import com.google.gson.annotations.SerializedName
import com.cyvazo.sdk.smartlook.di.NetworkModule
import com.cyvazo.sdk.smartlook.util.JsonFormatter

data class ViewFrame(
    var x: Int,
    var y: Int,
    @SerializedName("w")
    var width: Int,
    @SerializedName("h")
    var height: Int
) {

    constructor() : this(0, 0, 0, 0)

    constructor(viewFrame: ViewFrame) : this(viewFrame.x, viewFrame.y, viewFrame.width, viewFrame.height)

    /**
     * Turns edges into a size, e.g. left 10 and right 50 give width 40.
     */
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top)

    /**
     * Builds a new Rect on each read, with right at x + width and bottom at y + height.
     */
    val rectangle: Rect
        get() = Rect(x, y, width + x, height + y)

    override fun toString(): String {
        return JsonFormatter.format(NetworkModule.instance.gson.toJson(this)) ?: "undefined"
    }
}
