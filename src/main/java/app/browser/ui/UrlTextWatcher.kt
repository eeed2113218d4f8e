/*
 * Treats any edit of the URL field that changes its length by other than exactly one character,
 * such as a paste, as a finished URL: it clears the field, hides the keyboard and hands the text
 * to the browser's listener.
 */
package app.browser.ui

import android.text.Editable
import android.text.TextWatcher
import app.ids.ViewIds
import com.rensaren.files.ui.BrowserHome
import com.rensaren.files.ui.MonitoringEditText

class UrlTextWatcher(private val browser: BrowserHome) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        browser.setCurrentUrlLength(s?.length!!)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.isNotEmpty()) { // check size of new text
            if (browser.getCurrentUrlLength() - s.length != 1 && s.length - browser.getCurrentUrlLength() != 1) {
                browser.findViewById<MonitoringEditText>(ViewIds.url).clearFocus()
                // This re-enters the watcher with empty text, which the emptiness check skips, so
                // it does not loop.
                browser.findViewById<MonitoringEditText>(ViewIds.url).setText("")
                BrowserHome.hideKeyboard(browser)
                browser.getListener()?.onUrlSelected("$s")
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
