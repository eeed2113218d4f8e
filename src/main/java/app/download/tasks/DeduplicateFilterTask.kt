/*
 * Runs as a Runnable that rebuilds the downloads list for whichever tab the host's fragment is
 * showing. It reads that tab's current media files, deduplicates and filters the given items, and
 * writes a new MediaAdapterModel back to the same adapter. Both branches run identical steps and
 * differ only in which adapter they read and write.
 */
package app.download.tasks

import app.media.model.DownloadedLiveDataObject
import app.media.model.MediaAdapterModel

// Keeps the first download per title, drops those the fragment no longer matches, and pushes the result to the current tab's adapter.
class DeduplicateFilterTask(val host: DownloadController, val items: List<DownloadedLiveDataObject>) :
    Runnable {
    override fun run() {
        if (host.fragment.isVideoTab) {
            val originalFiles = host.fragment.adapter.state.mediaFiles
            val seen: MutableSet<String?> = HashSet()
            val filteredDownloads: MutableList<DownloadedLiveDataObject> = ArrayList()
            for (created in items) {
                // HashSet.add returns false for a title already seen, so the first in items order
                // wins: titles A, B, A give A, B. Null titles also count as one key.
                if (seen.add(created.title)) filteredDownloads.add(created)
            }
            val visibleDownloads: MutableList<DownloadedLiveDataObject> = ArrayList()
            for (d in filteredDownloads) {
                // Filtering runs after deduplication, so if the first item for a title fails the
                // match, a later duplicate is not used and that title is dropped.
                if (host.fragment.matchesDownload(d.currentDownloadObject)) visibleDownloads.add(d)
            }
            val updatedVideoDownloads: List<DownloadedLiveDataObject> = visibleDownloads.toMutableList()
            // Existing media files are kept unchanged; only the downloads list is replaced.
            val media = MediaAdapterModel(originalFiles, updatedVideoDownloads)
            host.fragment.adapter.setState(media)
        } else {
            val originalFiles = host.fragment.audiosAdapter.audioData.mediaFiles
            val seen: MutableSet<String?> = HashSet()
            val filteredDownloads: MutableList<DownloadedLiveDataObject> = ArrayList()
            for (created in items) {
                if (seen.add(created.title)) filteredDownloads.add(created)
            }
            val visibleDownloads: MutableList<DownloadedLiveDataObject> = ArrayList()
            for (d in filteredDownloads) {
                if (host.fragment.matchesDownload(d.currentDownloadObject)) visibleDownloads.add(d)
            }
            val updatedAudioDownloads: List<DownloadedLiveDataObject> = visibleDownloads.toMutableList()
            val media = MediaAdapterModel(originalFiles, updatedAudioDownloads)
            host.fragment.audiosAdapter.audioData = media
        }
    }

}
