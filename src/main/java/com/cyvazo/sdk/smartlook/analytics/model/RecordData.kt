/*
 * Describes one recording by its order index and its formatted start and close times.
 */
package com.cyvazo.sdk.smartlook.analytics.model

import com.cyvazo.sdk.smartlook.util.TimeFormatter

data class RecordData(
    val index: Int,
    val timeStart: String,
    val timeClose: String
) {

    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric order string, and both
     * timestamps are formatted through TimeFormatter.format.
     */
    constructor(recordingOrder: String, startTime: Long, closeTime: Long) : this(
        Integer.parseInt(recordingOrder),
        TimeFormatter.format(startTime),
        TimeFormatter.format(closeTime)
    )

    override fun toString(): String {
        return "RecordData(index=$index, timeStart=$timeStart, timeClose=$timeClose)"
    }
}
