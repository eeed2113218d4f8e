/*
 * Hands a WebView download to the system DownloadManager. The file goes to the public Downloads
 * directory under a name guessed from the url, content disposition and mime type, with a
 * notification that stays visible after completion. Without a fragment context, the request is
 * built but never enqueued.
 */
package app.browser

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.URLUtil

class BrowserDownloadListener(
    private val fragment: BrowserFragment
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)

        val request = DownloadManager.Request(Uri.parse(url))
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType(mimeType)

        val downloadManager = fragment.context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        downloadManager?.enqueue(request)
    }
}
