/*
 * Sends taps on the sort popup's three items to SortMenuController.applySort, passing the
 * controller's own popupMenu so its icons can be updated. Returning true marks the tap as handled,
 * and any other item id returns false so it is left to other handlers.
 */
package app.files

import android.view.MenuItem
import android.widget.PopupMenu
import app.media.model.SortOrder
import com.rensaren.files.R

class SortMenuClickListener(
    private val controller: SortMenuController,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sort_by_name -> {
                controller.applySort(SortOrder.NAME, popupMenu = controller.popupMenu)
                true
            }
            R.id.action_sort_by_size -> {
                controller.applySort(SortOrder.SIZE, popupMenu = controller.popupMenu)
                true
            }
            R.id.action_sort_by_file_modified -> {
                controller.applySort(SortOrder.DATE, popupMenu = controller.popupMenu)
                true
            }
            else -> false
        }
    }
}
