/*
 * Groups the pointer touches that make up one multitouch event.
 */
package com.cyvazo.sdk.smartlook.analytics.model

data class MultitouchEvent(
    var touches: List<PointerTouch>
) {
    /**
     * Creation time in epoch milliseconds, excluded from equals and hashCode.
     */
    var time: Long = System.currentTimeMillis()

    override fun toString(): String {
        return "Multitouch(touches=$touches)"
    }
}
