package app.browser

import android.view.KeyEvent
import android.widget.TextView
import app.ids.ViewIds
import com.rensaren.files.ui.MonitoringEditText

class UrlEditorActionListener(
    private val fragment: BrowserFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if ((event != null && event.keyCode == 66 && event.action == KeyEvent.ACTION_DOWN) || actionId == 6) {
            fragment.requireView().findViewById<MonitoringEditText>(ViewIds.url).clearFocus()
            fragment.loadUrl(textView.text.toString())
        }
        return false
    }
}
