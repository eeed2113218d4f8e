/*
 * Holds up to two AppInfo entries under one date; the second may be null.
 */
package app.media.model

data class GalleryItem (
    val date: String,
    val first: AppInfo,
    var second: AppInfo? = null,
)
