/*
 * Closes the download snackbar on tap: tells the fragment's listener that downloads are hidden,
 * then hides the snackbar layout.
 */
package app.browser

import android.view.View
import android.widget.LinearLayout
import app.ids.ViewIds

class SnackBarCloseListener(
    private val fragment: BrowserFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.listener?.onDownloadsHidden()
        fragment.requireView().findViewById<LinearLayout>(ViewIds.snakeBar).visibility = View.GONE
    }
}
