/*
 * Holds the current sort order, switches it on each menu tap, and keeps the popup's icons, the
 * stored preference and a SortListener in step. A tap arrives as applySort, which picks the new
 * order, updates icons through updateSortIcons and setSortIcon, saves the order's name under
 * PrefKey.SORTING and notifies the listener. popupMenu must be assigned before the first tap,
 * because reading an unset lateinit throws.
 */
package app.files

import android.content.Context
import android.view.Menu
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.media.model.SortOrder
import app.preferences.AppPreferences
import app.preferences.PrefKey
import com.rensaren.files.R

class SortMenuController(
    private val context: Context,
    private val preferences: AppPreferences,
    private val listener: SortListener,
) {

    lateinit var popupMenu: PopupMenu
    /**
     * Read from preferences once, at construction; after that, applySort compares against this
     * field and not against the stored value.
     */
    var sortType = preferences.sortType

    fun applySort(sortOrder: SortOrder, popupMenu: PopupMenu) {
        val menu = popupMenu.menu
        when {
            // Tapping the active order flips its direction, e.g. NAME becomes NAME_DESC; tapping
            // Date while DATE_DESC is active falls to the else branch and sets DATE.
            sortType == sortOrder -> {
                val toggled = when (sortOrder) {
                    SortOrder.DATE -> SortOrder.DATE_DESC
                    SortOrder.DATE_DESC -> SortOrder.DATE
                    SortOrder.NAME -> SortOrder.NAME_DESC
                    SortOrder.NAME_DESC -> SortOrder.NAME
                    SortOrder.SIZE -> SortOrder.SIZE_DESC
                    SortOrder.SIZE_DESC -> SortOrder.SIZE
                }

                // icons are chosen against the previous sort type before it is replaced
                updateSortIcons(menu, toggled)
                sortType = toggled
            }
            else -> {
                updateSortIcons(menu, sortOrder)
                sortType = sortOrder
            }
        }

        // Saved before the listener is called, so a read of preferences inside onSortChanged
        // already sees the new order.
        preferences.prefs.edit {
            putString(PrefKey.SORTING.value, sortType.name)
        }

        listener.onSortChanged(sortType)
    }

    /**
     * Puts an arrow on the item for sortOrder's group and clears the other two. The arrow points
     * up only when the not-yet-replaced sortType is the group's ascending order: going from DATE
     * to DATE_DESC shows up, and going from NAME to DATE shows down.
     */
    fun updateSortIcons(menu: Menu, sortOrder: SortOrder) {
        when (sortOrder) {
            SortOrder.DATE, SortOrder.DATE_DESC -> {
                setSortIcon(menu, sortType == SortOrder.DATE, R.id.action_sort_by_file_modified)
                menu.findItem(R.id.action_sort_by_name).icon = null
                menu.findItem(R.id.action_sort_by_size).icon = null
            }
            SortOrder.NAME, SortOrder.NAME_DESC -> {
                setSortIcon(menu, sortType == SortOrder.NAME, R.id.action_sort_by_name)
                menu.findItem(R.id.action_sort_by_file_modified).icon = null
                menu.findItem(R.id.action_sort_by_size).icon = null
            }
            SortOrder.SIZE, SortOrder.SIZE_DESC -> {
                setSortIcon(menu, sortType == SortOrder.SIZE, R.id.action_sort_by_size)
                menu.findItem(R.id.action_sort_by_name).icon = null
                menu.findItem(R.id.action_sort_by_file_modified).icon = null
            }
        }
    }

    private fun setSortIcon(menu: Menu, selected: Boolean, itemId: Int) {
        if (selected) {
            menu.findItem(itemId).icon = ContextCompat.getDrawable(context, R.drawable.ic_select_up)
        } else {
            menu.findItem(itemId).icon = ContextCompat.getDrawable(context, R.drawable.ic_select_down)
        }
    }

    interface SortListener {
        fun onSortChanged(sortType: SortOrder)
    }
}
