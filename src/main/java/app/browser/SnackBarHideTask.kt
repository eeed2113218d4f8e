/*
 * Runnable posted with a delay that hides the download snackbar on the UI thread, and during the
 * tutorial shows the downloaded guide. With no activity or view, it changes nothing.
 */
package app.browser

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ids.ViewIds

class SnackBarHideTask(
    private val fragment: BrowserFragment
) : Runnable {

    override fun run() {
        fragment.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                fragment.view?.findViewById<LinearLayout>(ViewIds.snakeBar)?.visibility = View.GONE
                if (fragment.inTutorial) {
                    fragment.view?.findViewById<RelativeLayout>(ViewIds.downloadedGuide)?.visibility = View.VISIBLE
                }
            }
        })
    }
}
