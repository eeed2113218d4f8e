/*
 * Chooses which media file the browser fragment offers for download once the page's media groups
 * are known. Each group is sorted by ascending duration, and one entry is picked from it according
 * to the stored quality preference. With several groups, every pick is also queued in
 * downloadItems. A waiting reload then forwards the pick to the listener.
 */
package app.browser

import app.media.model.DownloadMode
import app.media.model.MediaFile

class QualityPicker(
    private val fragment: BrowserFragment,
    private val groups: ArrayList<ArrayList<MediaFile>>?
) : Runnable {

    override fun run() {
        // Null groups or an empty first group hide the button and return early, leaving
        // hasPendingDownload as it was.
        if (groups.isNullOrEmpty() || groups[0].isNullOrEmpty()) {
            fragment.notifyPageReady()
            fragment.hideDownloadButton()
            return
        }

        fragment.showDownloadButton()
        fragment.updateDownloadButton(groups)

        if (groups.size > 1) {
            for (group in groups) {
                if (group.size > 1) {
                    // Durations 30, 10, 20 sort to 10, 20, 30, whichever mode is passed.
                    group.sortWith(ByLengthComparator(0))
                }

                // Max quality takes the last usable entry of the sorted group, otherwise the first
                val quality = fragment.sharedPreferences.getInt("shared_prefs_quality", -1)
                if (quality == DownloadMode.MAX_QUALITY.ordinal) {
                    val mediaFile = group.findLast { !it.isVideo && it.duration != 0L } ?: group.last()
                    fragment.currentItem = mediaFile
                } else {
                    val mediaFile = group.find { !it.isVideo && it.duration != 0L } ?: group.first()
                    fragment.currentItem = mediaFile
                }

                fragment.downloadItems?.add(fragment.currentItem)
            }
        } else {
            val group = groups[0]
            if (group.size > 1) {
                group.sortWith(ByLengthComparator(1))
            }

            val quality = fragment.sharedPreferences.getInt("shared_prefs_quality", -1)
            // With three non-video entries lasting 10, 20 and 30, max quality picks 30, while any
            // other stored value, including the default -1, picks 10.
            if (quality == DownloadMode.MAX_QUALITY.ordinal) {
                val mediaFile = group.findLast { !it.isVideo && it.duration != 0L } ?: group.last()
                fragment.currentItem = mediaFile
            } else {
                val mediaFile = group.find { !it.isVideo && it.duration != 0L } ?: group.first()
                fragment.currentItem = mediaFile
            }
        }

        // The reload flags are cleared first, and the pick plus its path as the share URL go out
        // only here.
        if (fragment.pendingReload) {
            fragment.pendingReload = false
            fragment.reloadOnResume = false

            if (fragment.currentItem != null) {
                fragment.listener?.onDownloadItemSelected(fragment.currentItem!!, fragment.currentUrl)
                fragment.shareUrl = fragment.currentItem!!.path
            }
        }

        fragment.hasPendingDownload = false
    }

    private inner class ByLengthComparator(
        private val mode: Int
    ) : Comparator<MediaFile> {
        override fun compare(item1: MediaFile, item2: MediaFile): Int {
            val duration1 = item1.duration
            val duration2 = item2.duration
            return compareValues(duration1, duration2)
        }
    }
}
