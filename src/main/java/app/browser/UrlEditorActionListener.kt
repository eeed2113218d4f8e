/*
 * Loads whatever is typed in the url field when the editor reports an Enter key-down or the IME
 * Done action, clearing focus from the field first.
 */
package app.browser

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ids.ViewIds
import com.rensaren.files.ui.MonitoringEditText

class UrlEditorActionListener(
    private val fragment: BrowserFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.requireView().findViewById<MonitoringEditText>(ViewIds.url).clearFocus()
            fragment.loadUrl(textView.text.toString())
        }
        // Returning false leaves the event unconsumed, so the editor still performs its default
        // handling.
        return false
    }
}
