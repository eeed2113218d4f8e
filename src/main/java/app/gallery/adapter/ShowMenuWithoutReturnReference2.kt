package app.gallery.adapter

import android.view.View

// bound reference to showMenuIfNeededWithoutReturn of a holder
internal class ShowMenuWithoutReturnReference2(
    private val receiver: GalleryAdapter.VideoViewHolder

) : Function1<View, Unit> {
    override fun invoke(view: View) {
        receiver.handleItemClick(view)
    }
}
