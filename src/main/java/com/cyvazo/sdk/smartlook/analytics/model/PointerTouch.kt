/*
 * One pointer's integer x and y position together with its id.
 */
package com.cyvazo.sdk.smartlook.analytics.model

data class PointerTouch(
    var x: Int,
    var y: Int,
    var id: Int
) {
    override fun toString(): String {
        return "PointerTouch(x=$x, y=$y, id=$id)"
    }
}
