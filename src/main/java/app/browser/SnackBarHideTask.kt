package app.browser

import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ids.ViewIds

class SnackBarHideTask(
    private val fragment: BrowserFragment
) : Runnable {

    override fun run() {
        fragment.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                fragment.view?.findViewById<LinearLayout>(ViewIds.snakeBar)?.visibility = 8
                if (fragment.isDownloadReady) {
                    fragment.view?.findViewById<RelativeLayout>(ViewIds.downloadedGuide)?.visibility = 0
                }
            }
        })
    }
}
