/*
 * Handles long presses on an audio item: it opens the holder's popup menu unless the adapter's
 * listener exists and intercepts.
 */
package app.gallery.adapter

import android.view.View

class AudioLongClickListener(private val holder: AudioAdapter.AudioViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (!(holder.outer().listener != null && holder.outer().listener!!.shouldIntercept())) {
            holder.showPopupMenu(v)
        }
        // Returning true consumes the long press, even when intercepted, so no click follows it.
        return true
    }

}
