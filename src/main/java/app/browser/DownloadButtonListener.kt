/*
 * Handles a tap on the browser's download button, and does nothing while downloadVisible is false.
 * It logs an analytics event, tutorial or per-host, and hides the button. In the tutorial, or
 * while the url is still being fetched, it waits one second and then fakes a finished download of
 * the sample video with a snackbar. Otherwise it passes the first detected item to the listener
 * and starts size lookups for the rest. It shares fragment.handler with the snackbar hide task.
 */
package app.browser

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.browser.ui.GuideAnimationListener
import app.files.RemoteSizeTask
import app.ids.ViewIds
import com.rensaren.files.R
import com.rensaren.files.ui.BrowserHome
import com.rensaren.files.ui.MonitoringEditText

class DownloadButtonListener(
    private val fragment: BrowserFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.reloadOnResume = false

        if (fragment.downloadVisible) {
            if (fragment.inTutorial) {
                fragment.hideButtonGuide()
                fragment.listener?.onAnalyticsEvent(
                    "browser", "", "tutorial_download", "browser", "tutorial_download", "", "0", ""
                )
            } else {
                // The domain taken from the url field's text is sent three times, along with the
                // stored "mode" preference, which becomes "" when absent.
                fragment.listener?.onDetailedAnalyticsEvent(
                    fragment.extractDomain(fragment.requireView().findViewById<MonitoringEditText>(ViewIds.url).text.toString()).toString(),
                    "host",
                    fragment.sharedPreferences.getString("mode", "") ?: "",
                    "mode",
                    "browser",
                    "link_insert",
                    fragment.extractDomain(fragment.requireView().findViewById<MonitoringEditText>(ViewIds.url).text.toString()).toString(),
                    "5",
                    fragment.extractDomain(fragment.requireView().findViewById<MonitoringEditText>(ViewIds.url).text.toString()).toString()
                )
            }

            fragment.hideDownloadButton()

            // Tutorial or still-fetching state: simulate a finished download of the sample video
            if (fragment.inTutorial || fragment.urlFetching) {
                fragment.markHasDownloads()
                // Handler() binds to the calling thread's looper. The inner runOnUiThread makes
                // the view work run on the UI thread, and it is skipped when the fragment has no
                // activity by then.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        fragment.activity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                fragment.activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
                                    ?.edit()
                                    ?.putBoolean("dont_open_videodownloaderpro_directory", false)
                                    ?.apply()

                                fragment.copySampleVideo()

                                fragment.listener?.onRefreshRequested()
                                // Clears every pending callback on the shared handler, so an
                                // earlier snackbar hide cannot fire before the one posted below.
                                fragment.handler.removeCallbacksAndMessages(null)

                                fragment.requireView().findViewById<BrowserHome>(ViewIds.browserHome).setHasDownloads(false)

                                fragment.requireView().findViewById<LinearLayout>(ViewIds.snakeBar).visibility = View.VISIBLE
                                fragment.requireView().findViewById<TextView>(ViewIds.snakeBarText).text =
                                    fragment.getString(R.string.downloaded_name, BrowserFragment.SAMPLE_VIDEO_NAME)
                                fragment.requireView().findViewById<TextView>(ViewIds.viewDownload)
                                    .setOnClickListener(SnackBarCloseListener(fragment))

                                // The snackbar shown above is hidden again after 2000 ms.
                                fragment.handler.postDelayed(SnackBarHideTask(fragment), 2000L)

                                // Only in the tutorial does the fake download go on to show the
                                // downloaded guide and ask the listener for the next guide step.
                                if (fragment.inTutorial) {
                                    fragment.fadeInGuide(GuideAnimationListener(fragment.requireView().findViewById(ViewIds.browserHome)))
                                    fragment.downloadedGuideShown = true
                                    fragment.sharedPreferences.edit().putBoolean("shared_prefs_events", true).apply()
                                    fragment.listener?.onGuideRequested()
                                }
                            }
                        })
                    }
                }, 1000L)
                // Returning here keeps the fake download from also selecting a real detected item.
                return
            }

            // An empty list falls back to currentItem. For example, with three items, the first is
            // selected and removed, the other two each get a RemoteSizeTask, and then the list is
            // replaced.
            if (fragment.downloadItems?.size == 0) {
                fragment.currentItem?.let { item ->
                    fragment.listener?.onDownloadItemSelected(item, fragment.currentUrl)
                    fragment.shareUrl = item.path
                }
            } else {
                fragment.downloadItems?.get(0)?.let { item ->
                    fragment.listener?.onDownloadItemSelected(item, fragment.currentUrl)
                    fragment.shareUrl = item.path
                }

                fragment.downloadItems?.removeAt(0)

                // The remaining items are queued for size lookups
                for (item in fragment.downloadItems!!) {
                    item?.let { RemoteSizeTask(it.path, it, fragment).execute() }
                }

                // After the replacement the list is empty, so the next tap uses currentItem unless
                // new items are added first.
                fragment.downloadItems = ArrayList()
            }
        }
    }
}
