/*
 * Supplies the six pages of the categories pager: videos, audios, images, documents, downloads and
 * all files, with a title and icon for each position. getItem builds each page, sets
 * CategoriesFragment as its listener or callback, and stores every page except downloads in a
 * property with a private setter. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible
 * page reaches the resumed state.
 */
package app.ui.categories.pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.download.tasks.VideosFragment
import app.download.tasks.AudiosFragment
import app.fenvetec.detail.AllFilesFragment
import app.fenvetec.menu.DownloadsFragment
import app.fenvetec.reverse.ImagesFragment
import app.ui.categories.CategoriesFragment
import com.rensaren.files.R
import com.rensaren.files.fragment.documentsAndDownloads.DocumentsFragment

class CategoriesPagerAdapter(
    manager: FragmentManager,
    private val context: Context,
    private val categoriesFragment: CategoriesFragment,
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each stored page stays null until getItem builds its position. FragmentPagerAdapter calls
     * getItem only when the manager has no fragment for that position, so pages restored from
     * saved state are not stored here.
     */
    var fallbackFragment: AllFilesFragment? = null
        private set

    var documentsFragment: DocumentsFragment? = null
        private set

    var videosFragment: VideosFragment? = null
        private set

    var audioFragment: AudiosFragment? = null
        private set

    var imagesFragment: ImagesFragment? = null
        private set

    /**
     * Fixed at six. getItem, getPageTitle and getIcon send position 5 to their else branch, and
     * the click listeners rely on the same order.
     */
    override fun getCount(): Int {
        return 6
    }

    /**
     * Position 5, and any other position outside 0 to 4, falls to the all-files branch.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                val fragment = VideosFragment.createVideos()
                fragment.listener = categoriesFragment
                videosFragment = fragment
                return fragment
            }

            1 -> {
                val fragment = AudiosFragment.newInstance()
                fragment.listener = categoriesFragment
                audioFragment = fragment
                return fragment
            }

            2 -> {
                val fragment = ImagesFragment.createFragment()
                fragment.listener = categoriesFragment
                imagesFragment = fragment
                return fragment
            }

            3 -> {
                val fragment = DocumentsFragment.newInstance()
                fragment.listener = categoriesFragment
                documentsFragment = fragment
                return fragment
            }

            4 -> {
                val fragment = DownloadsFragment.createFragment()
                fragment.listener = categoriesFragment
                // The downloads page also gets the fragment as its actionHandler, but the adapter
                // keeps no reference to it.
                fragment.actionHandler = categoriesFragment
                return fragment
            }

            else -> {
                val fragment = AllFilesFragment.newInstance()
                fragment.callback = categoriesFragment
                fallbackFragment = fragment
                return fragment
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.videos)
            1 -> context.getString(R.string.audios)
            2 -> context.getString(R.string.images)
            3 -> context.getString(R.string.documents)
            4 -> context.getString(R.string.downloads)
            else -> context.getString(R.string.all_files)
        }
    }

    /**
     * Returns the drawable id of the tab icon, using the same position order as getPageTitle.
     */
    fun getIcon(position: Int): Int {
        return when (position) {
            0 -> R.drawable.ic_videos
            1 -> R.drawable.ic_auidios
            2 -> R.drawable.ic_images
            3 -> R.drawable.ic_documents
            4 -> R.drawable.ic_downloads
            else -> R.drawable.ic_all_files
        }
    }
}
