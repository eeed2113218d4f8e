package app.gallery.adapter

import android.view.View
import android.widget.PopupWindow
import app.download.tasks.BaseFileListFragment
import app.media.model.GalleryItem

// share / delete / rename entries of an audio item's popup
class MenuActionListener(
    val action: Int,
    val holder: AudioAdapter.AudioViewHolder,
    val item: GalleryItem,
    val popupWindow: PopupWindow
) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = holder.outer().listener as BaseFileListFragment?
        when (action) {
            0 -> fragment?.shareFile(item.first, false)
            1 -> fragment?.confirmDelete(item.first)
            2 -> fragment?.showRenameDialog(item.first, false)
            else -> throw NullPointerException()
        }
        popupWindow.dismiss()
    }
}
