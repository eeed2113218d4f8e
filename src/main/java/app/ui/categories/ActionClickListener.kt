/*
 * Handles clicks on two action buttons of the categories screen, with the constructor's kind
 * choosing the action. Kind 0 opens a directory-creation dialog through the owner's fileOptions
 * and wires the dialog back to that manager. Kind 1 logs a "search" analytics event for the
 * selected tab, then gives the owner's listener a new FileListFragment for the matching category.
 * Both paths read their state from the owning CategoriesFragment at click time, so its view must
 * exist. Any other kind does nothing.
 */
package app.ui.categories

import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.view.View
import app.browser.CreateDirectoryDialog
import app.browser.FileListFragment
import app.ids.ViewIds
import app.media.model.MediaCategory
import com.google.android.material.tabs.TabLayout

internal class ActionClickListener(
    private val kind: Int,
    private val owner: CategoriesFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Skipped entirely when fileOptions is null.
            0 -> {
                val manager = owner.fileOptions
                if (manager != null) {
                    val fm = manager.fragmentManager
                    val dialog = CreateDirectoryDialog()
                    // Back presses and outside taps won't dismiss it, so the dialog's own buttons
                    // must close it.
                    dialog.isCancelable = false
                    dialog.show(fm!!, "dialog_fragment_tag_create_directory")
                    // The manager keeps the dialog in createDialog and is set as its listener, so
                    // dialog results go back to it.
                    manager.createDialog = dialog
                    dialog.listener = manager
                }
            }
            1 -> {
                // This is null when the owner has no context, and then each count below becomes
                // the string "null". A stored count that is missing reads as -1.
                val prefs = owner.context?.getSharedPreferences("shared_prefs_events", MODE_PRIVATE)
                val tabLayout = owner.requireView().findViewById<TabLayout>(ViewIds.tabs)
                // Positions 0 to 4 are video, audio, images, documents and downloads. Any other
                // position, such as 5, reports "tab_files" with a count of "0".
                when (tabLayout.selectedTabPosition) {
                    0 -> owner.sendAnalytics("tab_video", prefs?.getInt("tab_video_files", -1).toString(), "search")
                    1 -> owner.sendAnalytics("tab_audio", prefs?.getInt("tab_audio_files", -1).toString(), "search")
                    2 -> owner.sendAnalytics("tab_images", prefs?.getInt("tab_images_files", -1).toString(), "search")
                    3 -> owner.sendAnalytics("tab_doc", prefs?.getInt("tab_doc_files", -1).toString(), "search")
                    4 -> owner.sendAnalytics("tab_downloads", prefs?.getInt("tab_downloads_files", -1).toString(), "search")
                    else -> owner.sendAnalytics("tab_files", 0.toString(), "search")
                }
                val listener = owner.listener
                if (listener != null) {
                    // Uses the same position order as CategoriesPagerAdapter, so tab 0 gives VIDEO
                    // and tab 5 gives ALL_FILES.
                    val category = when (tabLayout.selectedTabPosition) {
                        0 -> MediaCategory.VIDEO
                        1 -> MediaCategory.AUDIO
                        2 -> MediaCategory.IMAGES
                        3 -> MediaCategory.DOCUMENTS
                        4 -> MediaCategory.DOWNLOADS
                        else -> MediaCategory.ALL_FILES
                    }
                    val fragment = FileListFragment()
                    val bundle = Bundle()
                    // Sends the enum constant's name, for example "VIDEO", under the "file_name"
                    // key.
                    bundle.putString("file_name", category.name)
                    fragment.arguments = bundle
                    fragment.resultCallback = owner
                    // The new fragment goes to the listener through onSortChanged instead of being
                    // shown here.
                    listener.onSortChanged(fragment)
                }
            }
        }
    }
}
