package app.ui.categories

import android.view.View

/**
 * Stateless singleton, so one instance can be shared across views.
 */
internal object NoOpClickListener : View.OnClickListener {

    /**
     * Empty body: a click does nothing.
     */
    override fun onClick(view: View) {
    }
}
