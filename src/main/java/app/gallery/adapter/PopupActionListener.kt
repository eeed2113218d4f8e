/*
 * Handles a tap on one popup menu entry for a gallery row that can show two items. It picks
 * item.first when the anchor is the row's firstMenu, firstImage or firstTitle view, and
 * item.second for any other anchor. It then forwards that item to the hosting fragment's share,
 * delete confirmation or rename dialog and dismisses the popup. The action codes 0 to 2 are fixed
 * in the companion object.
 */
package app.gallery.adapter

import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.ids.ViewIds
import app.download.tasks.BaseFileListFragment
import app.media.model.GalleryItem

/**
 * action must be one of the companion constants; any other value throws NullPointerException when
 * clicked.
 */
class PopupActionListener(
    val action: Int,
    val holder: GalleryAdapter.VideoViewHolder,
    val anchor: View,
    val item: GalleryItem,
    val popupWindow: PopupWindow
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // The fragment is reached through the holder's outer adapter; if clickInterceptor is
            // null, the call is skipped and the popup is still dismissed.
            ACTION_SHARE -> {
                (holder.outer().clickInterceptor as BaseFileListFragment?)?.shareFile(
                    if (anchor == holder.root.findViewById<ImageView>(ViewIds.firstMenu) || anchor == holder.root.findViewById<ImageView>(ViewIds.firstImage) || anchor == holder.root.findViewById<TextView>(ViewIds.firstTitle)
                    ) {
                        item.first
                    } else {
                        // A non-first anchor requires item.second to be present, because the
                        // non-null assertion throws otherwise.
                        item.second!!
                    }, true
                )
                popupWindow.dismiss()
            }
            // Delete passes only the chosen item to confirmDelete, with no extra flag, unlike
            // share and rename.
            ACTION_DELETE -> {
                (holder.outer().clickInterceptor as BaseFileListFragment?)?.confirmDelete(
                    if (anchor == holder.root.findViewById<ImageView>(ViewIds.firstMenu) || anchor == holder.root.findViewById<ImageView>(ViewIds.firstImage) || anchor == holder.root.findViewById<TextView>(ViewIds.firstTitle)
                    ) {
                        item.first
                    } else {
                        item.second!!
                    }
                )
                popupWindow.dismiss()
            }
            ACTION_RENAME -> {
                (holder.outer().clickInterceptor as BaseFileListFragment?)?.showRenameDialog(
                    if (anchor == holder.root.findViewById<ImageView>(ViewIds.firstMenu) || anchor == holder.root.findViewById<ImageView>(ViewIds.firstImage) || anchor == holder.root.findViewById<TextView>(ViewIds.firstTitle)
                    ) {
                        item.first
                    } else {
                        item.second!!
                    }, true
                )
                popupWindow.dismiss()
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
