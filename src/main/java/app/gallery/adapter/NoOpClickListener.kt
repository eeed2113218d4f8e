/*
 * Click listener that does nothing for kinds 0 and 1; the companion holds one shared instance of
 * each.
 */
package app.gallery.adapter

import android.view.View

class NoOpClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
            }
            1 -> {
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        val emptyFirst = NoOpClickListener(0)
        val emptySecond = NoOpClickListener(1)
    }
}
