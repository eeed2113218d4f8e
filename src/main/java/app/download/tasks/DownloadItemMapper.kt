/*
 * Wraps each MediaFile in a DownloadedLiveDataObject for an RxJava map step, keeping input order;
 * an empty input gives an empty list.
 */
package app.download.tasks

import app.media.model.DownloadedLiveDataObject
import app.media.model.MediaFile
import io.reactivex.functions.Function

object DownloadItemMapper : Function<ArrayList<MediaFile>, List<DownloadedLiveDataObject>> {
    override fun apply(medias: ArrayList<MediaFile>): List<DownloadedLiveDataObject> {
        val pairList = ArrayList<DownloadedLiveDataObject>()
        for (v in medias) {
            // The mimeType is copied out of the media, and the three numeric fields all start at
            // 0.
            val downloadedLiveDataObject = DownloadedLiveDataObject(0, v.mimeType, 0, 0, v)
            pairList.add(downloadedLiveDataObject)
        }
        return pairList
    }
}
