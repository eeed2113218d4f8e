package app.gallery.adapter

import android.view.View

// bound reference to handleItemClick of a holder
internal class FirstMenuClickReference(
    private val receiver: GalleryAdapter.VideoViewHolder

) : Function1<View, Unit> {
    override fun invoke(view: View) {
        receiver.handleItemClick(view)
    }
}
