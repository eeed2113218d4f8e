package app.gallery.adapter

import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.ids.ViewIds
import app.download.tasks.BaseFileListFragment
import app.media.model.GalleryItem

class PopupActionListener(
    val action: Int,
    val holder: Any,
    val anchor: Any,
    val item: Any,
    val popupWindow: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            ACTION_SHARE -> {
                val viewHolder = holder as GalleryAdapter.VideoViewHolder
                (viewHolder.outer().clickInterceptor as BaseFileListFragment?)?.shareFile(
                    if ((anchor as View) == viewHolder.root.findViewById<ImageView>(ViewIds.firstMenu) || anchor == viewHolder.root.findViewById<ImageView>(ViewIds.firstImage) || anchor == viewHolder.root.findViewById<TextView>(ViewIds.firstTitle)
                    ) {
                        (item as GalleryItem).first
                    } else {
                        (item as GalleryItem).second!!
                    }, true
                )
                (popupWindow as PopupWindow).dismiss()
            }
            ACTION_DELETE -> {
                val viewHolder = holder as GalleryAdapter.VideoViewHolder
                (viewHolder.outer().clickInterceptor as BaseFileListFragment?)?.confirmDelete(
                    if ((anchor as View) == viewHolder.root.findViewById<ImageView>(ViewIds.firstMenu) || anchor == viewHolder.root.findViewById<ImageView>(ViewIds.firstImage) || anchor == viewHolder.root.findViewById<TextView>(ViewIds.firstTitle)
                    ) {
                        (item as GalleryItem).first
                    } else {
                        (item as GalleryItem).second!!
                    }
                )
                (popupWindow as PopupWindow).dismiss()
            }
            ACTION_RENAME -> {
                val viewHolder = holder as GalleryAdapter.VideoViewHolder
                (viewHolder.outer().clickInterceptor as BaseFileListFragment?)?.showRenameDialog(
                    if ((anchor as View) == viewHolder.root.findViewById<ImageView>(ViewIds.firstMenu) || anchor == viewHolder.root.findViewById<ImageView>(ViewIds.firstImage) || anchor == viewHolder.root.findViewById<TextView>(ViewIds.firstTitle)
                    ) {
                        (item as GalleryItem).first
                    } else {
                        (item as GalleryItem).second!!
                    }, true
                )
                (popupWindow as PopupWindow).dismiss()
            }
            else -> throw NullPointerException()
        }

    }

    companion object {

        private const val ACTION_SHARE = 0
        private const val ACTION_DELETE = 1
        private const val ACTION_RENAME = 2
    }
}
