package app.gallery.adapter

import android.view.View

// adapts a function returning a Boolean to a long click listener
internal class FunctionLongClickListener(
        private val callback: (View) -> Any

) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return callback.invoke(v) as Boolean
    }
}
