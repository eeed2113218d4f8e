package com.cyvazo.sdk.smartlook

/**
 * Bounds of a record's length (ms): the server's maxRecordDuration is used when it lies between
 * the minimum and the maximum, else the default; a new batch starts no sooner than minBatchDuration.
 */
class RecordingLimits {
    companion object {
        val minRecordDuration = 1_000L
        val maxRecordDuration = 10 * 60_000L
        val defaultRecordDuration = 2 * 60_000L
        val minBatchDuration = 1_000L
    }
}
