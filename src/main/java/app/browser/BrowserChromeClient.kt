/*
 * Keeps the browser fragment's url field, progress bar and history list in step with page loading
 * in the WebView. onReceivedTitle stores each page title on the fragment as pendingTitle, and
 * onProgressChanged reads it once a load reaches 100 to store a history entry for the fragment's
 * currentUrl. The fragment's lastHistoryTitle and lastHistoryUrl hold the last recorded pair, so
 * later completion callbacks for the same title and url write nothing.
 */
package app.browser

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.ids.ViewIds
import app.media.model.KeyValueEntity
import com.rensaren.files.App
import com.rensaren.files.ui.LollipopFixedWebView
import com.rensaren.files.ui.MonitoringEditText

class BrowserChromeClient(
    private val fragment: BrowserFragment
) : WebChromeClient() {

    override fun onProgressChanged(webView: WebView, newProgress: Int) {
        // If the fragment has no view, the safe call yields null and toString turns it into the
        // text "null", so the refill branch below is skipped.
        val currentUrl = fragment.view?.findViewById<MonitoringEditText>(ViewIds.url)?.text.toString()

        // An empty url field is refilled from the WebView's own url, or with "" when the WebView
        // has none, and currentUrl is updated to match.
        if (currentUrl.isEmpty()) {
            val webViewUrl = fragment.requireView().findViewById<LollipopFixedWebView>(ViewIds.webView).url
            if (webViewUrl != null) {
                fragment.currentUrl = webViewUrl
            } else {
                fragment.currentUrl = ""
            }
            fragment.requireView().findViewById<MonitoringEditText>(ViewIds.url).setText(fragment.currentUrl)
        }

        // Everything below needs the progress bar, so the method stops here once the fragment's
        // view is gone.
        val progressBar = fragment.view?.findViewById<ProgressBar>(ViewIds.progressBar) ?: return

        if (progressBar.visibility == View.GONE) {
            progressBar.visibility = View.VISIBLE
        }

        progressBar.progress = newProgress

        if (newProgress == 100) {
            progressBar.visibility = View.GONE

            // For example, a second completion callback for the same page with the same title
            // finds both pairs equal and skips the database, while a new title or url gets stored.
            if (fragment.lastHistoryTitle != fragment.pendingTitle || fragment.lastHistoryUrl != fragment.currentUrl) {
                val url = fragment.currentUrl
                val title = fragment.pendingTitle
                val historyDao = fragment.appDatabase.browserHistoryDao()
                // An existing entry for the url is replaced by a fresh one
                val existing = historyDao.getByUrl(url)
                if (existing == null) {
                    historyDao.insertHistory(KeyValueEntity(title, url))
                } else {
                    historyDao.delete(existing)
                    historyDao.insertHistory(KeyValueEntity(title, url))
                }
            }

            fragment.lastHistoryTitle = fragment.pendingTitle
            fragment.lastHistoryUrl = fragment.currentUrl
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        fragment.pendingTitle = title
    }

    override fun getDefaultVideoPoster(): Bitmap {
        // The platform poster is used when it exists; otherwise App.defaultThumbnail is returned,
        // so callers never get null.
        return if (super.getDefaultVideoPoster() == null) App.defaultThumbnail else super.getDefaultVideoPoster()!!
    }
}
