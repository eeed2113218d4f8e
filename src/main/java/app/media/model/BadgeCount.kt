/*
 * Pairs a mutable count of new files with the last item's date.
 */
package app.media.model

data class BadgeCount(
    var countOfNewFiles: Int,
    val lastItemDate: Long
)
