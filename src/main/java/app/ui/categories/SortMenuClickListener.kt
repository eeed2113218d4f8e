/*
 * Opens a sort popup anchored to the clicked view. Each click builds a new SortMenuController from
 * the app settings. Its callback runs when the sort order changes, signals
 * App.filesChangedLiveData and logs an analytics event for the selected tab and the chosen order.
 * The popup is attached to the controller, uses its item click listener and the sort_menu items,
 * and is forced by reflection to show icons. After it is shown, the controller marks the current
 * sort type on it.
 */
package app.ui.categories

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import app.files.SortMenuController
import app.files.SortMenuClickListener as SortMenuItemClickListener
import app.ids.ViewIds
import app.media.model.SortOrder
import com.google.android.material.tabs.TabLayout
import com.rensaren.files.App

internal class SortMenuClickListener(
    private val context: Context,
    private val owner: CategoriesFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val settings = App.settings
        val manager = SortMenuController(context, settings, object : SortMenuController.SortListener {
            override fun onSortChanged(sortType: SortOrder) {
                val liveData = App.filesChangedLiveData
                // postValue delivers asynchronously on the main thread, and Unit only acts as a
                // change signal.
                liveData.postValue(Unit)
                val prefs = owner.context?.getSharedPreferences("shared_prefs_events", MODE_PRIVATE)
                val tabLayout = owner.requireView().findViewById<TabLayout>(ViewIds.tabs)
                // The tab mapping matches ActionClickListener, but the action string comes from
                // sortOrderKey instead of "search".
                when (tabLayout.selectedTabPosition) {
                    0 -> owner.sendAnalytics("tab_video", prefs?.getInt("tab_video_files", -1).toString(), owner.sortOrderKey(sortType))
                    1 -> owner.sendAnalytics("tab_audio", prefs?.getInt("tab_audio_files", -1).toString(), owner.sortOrderKey(sortType))
                    2 -> owner.sendAnalytics("tab_images", prefs?.getInt("tab_images_files", -1).toString(), owner.sortOrderKey(sortType))
                    3 -> owner.sendAnalytics("tab_doc", prefs?.getInt("tab_doc_files", -1).toString(), owner.sortOrderKey(sortType))
                    4 -> owner.sendAnalytics("tab_downloads", prefs?.getInt("tab_downloads_files", -1).toString(), owner.sortOrderKey(sortType))
                    else -> owner.sendAnalytics("tab_files", 0.toString(), owner.sortOrderKey(sortType))
                }
            }
        })
        // Above LOLLIPOP, the popup is centered on the anchor and uses the PopupMenuCenter style.
        // On older releases it uses the anchor-only constructor.
        val popup = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            PopupMenu(context, view, Gravity.CENTER, 0, com.rensaren.files.R.style.PopupMenuCenter)
        } else {
            PopupMenu(context, view)
        }
        // The controller keeps this popup so it can work on it later.
        manager.popupMenu = popup
        popup.setOnMenuItemClickListener(SortMenuItemClickListener(manager))
        popup.menuInflater.inflate(com.rensaren.files.R.menu.sort_menu, popup.menu)
        // Force the popup to show the menu item icons through its internal helper
        try {
            // Looks for the field named "mPopup" and stops at the first match. Any exception is
            // only printed, and the popup still shows without forced icons.
            val fields = popup.javaClass.declaredFields
            var i = 0
            val count = fields.size
            while (i < count) {
                val field = fields[i]
                val name = field.name
                if ("mPopup".equals(name)) {
                    field.isAccessible = true
                    val helper = field.get(popup)
                    val clazz = Class.forName(helper.javaClass.name)
                    // Looks up a public method that takes a primitive boolean and calls it with
                    // true on the helper object.
                    val method = clazz.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    method.invoke(helper, true)
                    break
                }
                i++
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        popup.show()
        val menu = popup.menu
        // Runs after inflating and showing the popup, passing the controller's current sortType so
        // the menu icons reflect it.
        manager.updateSortIcons(menu, manager.sortType)
    }
}
