/*
 * Carries a download's progress, title, size and count with its current MediaFile.
 */
package app.media.model

data class DownloadedLiveDataObject(
    val progress: Int,
    val title: String,
    val size: Long,
    val count: Long,
    var currentDownloadObject: MediaFile
)
