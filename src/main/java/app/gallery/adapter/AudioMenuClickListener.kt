/*
 * Opens the audio holder's popup menu on click, skipping it when the adapter's listener is set and
 * reports that it intercepts.
 */
package app.gallery.adapter

import android.view.View

class AudioMenuClickListener(private val holder: AudioAdapter.AudioViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!(holder.outer().listener != null && holder.outer().listener!!.shouldIntercept())) {
            holder.showPopupMenu(v)
        }
    }



}
