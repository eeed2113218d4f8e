package app.gallery.adapter

import android.view.View

// bound reference to onLongClick of a holder
internal class SecondTitleLongClickReference(
    private val receiver: GalleryAdapter.VideoViewHolder

) : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        receiver.onLongClick(view)
        return true
    }
}
