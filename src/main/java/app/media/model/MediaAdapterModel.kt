/*
 * Bundles gallery rows and downloads; isEmpty is true only when both lists are empty.
 */
package app.media.model

data class MediaAdapterModel (
    var mediaFiles: List<GalleryItem>,
    var downloads: List<DownloadedLiveDataObject>
){
    fun isEmpty(): Boolean{
        return mediaFiles.isEmpty() && downloads.isEmpty()
    }
}
