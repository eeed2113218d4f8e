/*
 * Lists a storage directory and shows the result in a child file manager fragment that is handed
 * to the parent categories screen. When the view is created, a one-shot request saved in shared
 * preferences picks the start: unzip a saved zip file and open its folder, open a saved directory,
 * or open the root. loadPath records the current path and passes this fragment to a FileBrowser as
 * its listing callback, and onListed sorts the returned list and swaps in a new
 * FileManagerFragment. Two LiveData observers reload the view: a back press follows the saved
 * directory map from the current path, and a files-changed event reloads the current path.
 */
package app.fenvetec.detail

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.files.FileBrowser
import app.files.DirectoryIndex
import app.media.model.AppInfo
import app.media.model.NamedValue
import app.media.model.SortOrder
import app.browser.FileManagerFragment
import app.ui.categories.CategoriesFragment
import com.rensaren.files.App
import com.rensaren.files.R
import java.io.File

/**
 * Shows all files, starting with a saved zip file or directory request if there is one.
 */
class AllFilesFragment : Fragment(), FileBrowser.ListingCallback, FileManagerFragment.FileActionCallback {

    interface Callback

    /**
     * Cast to CategoriesFragment wherever it is used. Cleared in onDetach.
     */
    @JvmField var callback: Callback? = null

    /**
     * Maps a path to the path to load on a back press. It is rebuilt from shared preferences on
     * each back-press event.
     */
    var directoryNames = HashMap<String, String>()

    /**
     * Last path passed to loadPath. Files-changed and back-press events reload from here.
     */
    private var currentPath = ""

    companion object {
        fun newInstance(): AllFilesFragment {
            return AllFilesFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_all_files, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        this.callback = null
    }

    /**
     * An empty name means the root listing, so the parent is told this is the initial load.
     */
    fun loadPath(name: String, tabName: String? = null) {
        this.currentPath = name
        (this.callback as CategoriesFragment?)?.initialLoad = name.isEmpty()
        FileBrowser(name, this, true, false, false, tabName)
    }

    /**
     * Called by the file manager fragment when the user opens a folder.
     */
    override fun openDirectory(name: String, tabName: String?) {
        this.loadPath(name, tabName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new LiveData object replaces the app-wide one, so observers attached to the old object
        // no longer get back-press events.
        App.backPressedLiveData = MutableLiveData()
        // Observer id 0 handles back presses and id 1 handles file changes; see LiveDataObserver.
        App.backPressedLiveData.observe(this, LiveDataObserver(0, this))
        App.filesChangedLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, this))

        val sharedPreferences = activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)!!

        // The zip request flag and its name and path keys are reset to false and "" before
        // loading, so the request runs once.
        if (sharedPreferences.getBoolean("open_zip_file", false)) {
            // Storage root with a trailing separator, such as "/storage/emulated/0/".
            val pathSuffix = StringBuilder("").append(Environment.getExternalStorageDirectory())
                .append(File.separator).toString()

            val path = sharedPreferences.getString("zip_file_parent_path", "")

            // Here the saved parent path is absolute and under the storage root.
            if (path != null && path.startsWith(pathSuffix)) {
                val zipFileName = sharedPreferences.getString("zip_file_name", "")
                val editor = sharedPreferences.edit()
                editor.putBoolean("open_zip_file", false)
                editor.putString("zip_file_name", "")
                editor.putString("zip_file_parent_path", "").apply()

                val currentDirectory = File(path, zipFileName)
                // For the path "/storage/emulated/0/Download" and "a.zip", "/a.zip" is not in the
                // path, and removing the root gives the tag "Download".
                val fragmentTag = path.replace("/${currentDirectory.name}", "")
                    .replace(pathSuffix, "")
                val parentDirectory = File(currentDirectory.parent)
                val fileBrowser = FileBrowser()
                // The string returned by unzipFile is passed on as the tab name.
                this.loadPath(fragmentTag, fileBrowser.unzipFile(currentDirectory, parentDirectory, this.activity))
            } else {
                val zipFileName = sharedPreferences.getString("zip_file_name", "")
                val editor = sharedPreferences.edit()
                editor.putBoolean("open_zip_file", false)
                editor.putString("zip_file_name", "")
                editor.putString("zip_file_parent_path", "").apply()

                // In this branch the path is treated as relative to the root: "Download" with
                // "a.zip" gives "/storage/emulated/0/Download/a.zip".
                val currentDirectory = File("$pathSuffix$path${File.separator}$zipFileName")
                val fragmentTag = path!!.replace("/${currentDirectory.name}", "")
                    .replace(pathSuffix, "")

                this.loadPath(fragmentTag, FileBrowser().unzipFile(currentDirectory, File(currentDirectory.parent), this.activity))
            }
        } else if (sharedPreferences.getBoolean("open_directory", false)) {
            val directoryName = sharedPreferences.getString("open_directory_name", "")
            val parentPath = sharedPreferences.getString("open_directory_path", "")

            val editor = sharedPreferences.edit()
            editor.putBoolean("open_directory", false)
            editor.putString("open_directory_name", "")
            editor.putString("open_directory_path", "").apply()

            this.loadPath(parentPath!!, directoryName)
        } else {
            // With no pending request, the root is listed.
            this.loadPath("", null)
        }
    }

    /**
     * id 0 reloads the directory map and loads the entry for the current path, doing nothing if
     * there is none. id 1 reloads the current path. Any other id throws.
     */
    class LiveDataObserver(val id: Int, val owner: AllFilesFragment) : Observer<Any> {
        override fun onChanged(value: Any?) {
            when (this.id) {
                0 -> {
                    this.owner.directoryNames = DirectoryIndex.loadDirectoryMap(this.owner.activity?.getSharedPreferences(
                        "shared_prefs_events", Context.MODE_PRIVATE), this.owner.activity)

                    this.owner.directoryNames[this.owner.currentPath]?.let {
                        this.owner.loadPath(it)
                    }
                }
                1 -> this.owner.loadPath(this.owner.currentPath)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Compares files by date, size or name; [id] picks the field and the direction.
     */
    class SortComparator<T>(private val id: Int) : Comparator<T> {
        /**
         * Ids 0 to 2 sort by date, size or name with first before second. Ids 3 to 5 compare the
         * same fields in the reverse direction. Items that are not AppInfo fail the cast.
         */
        override fun compare(first: T, second: T): Int = when (this.id) {
            0 -> compareValues((first as AppInfo).lastModified, (second as AppInfo).lastModified)
            1 -> compareValues((first as AppInfo).size, (second as AppInfo).size)
            2 -> compareValues((first as AppInfo).name, (second as AppInfo).name)
            3 -> compareValues((second as AppInfo).lastModified, (first as AppInfo).lastModified)
            4 -> compareValues((second as AppInfo).size, (first as AppInfo).size)
            5 -> compareValues((second as AppInfo).name, (first as AppInfo).name)
            else -> throw NullPointerException()
        }
    }

    /**
     * Sorts the listed files by the chosen order, shows them in a new file manager fragment
     * and hands that fragment to the categories screen.
     */
    override fun onListed(docList: ArrayList<AppInfo>?,
        isMemoryCorrect: Boolean,
        currentPath: String?,
        fragmentTag: String?,
        tabName: String?,
        hasPermission: Boolean,
        isFileListNull: Boolean,
        id: String?,
        itemId: String?,
        items: ArrayList<NamedValue>?) {

        // A callback that arrives after the fragment is removed is dropped, because
        // childFragmentManager needs an attached fragment.
        if (!isAdded) {
            return
        }

        when(App.settings.sortType) {
            // A null list or one with fewer than two items is left as is.
            SortOrder.NAME -> docList?.takeIf {it.size > 1}?.sortWith(SortComparator(5))
            SortOrder.NAME_DESC -> docList?.takeIf {it.size > 1}?.sortWith(SortComparator(2))
            SortOrder.DATE -> docList?.takeIf {it.size > 1}?.sortWith(SortComparator(3))
            SortOrder.DATE_DESC -> docList?.takeIf {it.size > 1}?.sortWith(SortComparator(0))
            SortOrder.SIZE -> docList?.takeIf {it.size > 1}?.sortWith(SortComparator(4))
            SortOrder.SIZE_DESC -> docList?.takeIf {it.size > 1}?.sortWith(SortComparator(1))
            else -> {}
        }

        // the file manager fragment is a child of this fragment, a fragment transaction is required to display it
        val fm = FileManagerFragment.newInstance(docList, this, currentPath, fragmentTag, tabName, id, itemId, items, false)
        // The parent keeps a reference to the new fragment and its listener gets it with the tab
        // name before the fragment is shown.
        this.callback?.apply {
            (this as CategoriesFragment).run {
                this.fileOptions = fm

                this.listener?.onItemAction(fm, tabName)
            }
        }
        val transaction: FragmentTransaction = this.childFragmentManager.beginTransaction()
        // The commit is allowed even after state is saved, so the swap may be lost if the activity
        // is restored.
        transaction.replace(R.id.container, fm).commitAllowingStateLoss()
    }
}
