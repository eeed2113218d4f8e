package app.gallery.adapter

import android.view.View

// bound reference to showMenuIfNeeded of a holder
internal class ShowMenuIfNeededReference3(
    private val receiver: GalleryAdapter.VideoViewHolder

) : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        receiver.onLongClick(view)
        return true
    }
}
