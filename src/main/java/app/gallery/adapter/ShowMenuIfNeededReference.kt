package app.gallery.adapter

import android.view.View

// bound reference to showMenuIfNeeded of a holder
internal class ShowMenuIfNeededReference(
    private val receiver: GalleryAdapter.VideoViewHolder

) : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        receiver.onLongClick(view)
        return true
    }
}
