package app.gallery.adapter

import android.view.View

// adapts a function to a click listener
internal class FunctionClickListener(
        private val callback: (View) -> Any

) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.invoke(v)
    }
}
