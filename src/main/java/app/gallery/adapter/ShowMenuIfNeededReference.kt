package app.gallery.adapter

import android.view.View

// bound reference to showMenuIfNeeded of a holder
internal class ShowMenuIfNeededReference(
    private val receiver: GalleryAdapter.DownloadMenuController

) : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        receiver.showMenuIfNeeded(view)
        return true
    }
}
