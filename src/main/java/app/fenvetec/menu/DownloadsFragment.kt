/*
 * Lists the downloaded files in a RecyclerView and sends taps on items to the matching viewer.
 * Each onResume, and each emission of App.filesChangedLiveData, starts a new background thread
 * that runs FileBrowser.listDownloads with this fragment. The results come back through showItems,
 * which switches to the UI thread, replaces the adapter's items and toggles the loading, list and
 * empty-state views. Images open in ImagesActivity as a one-item list. Audio opens either in the
 * built-in player or, for a fixed set of formats, in an external app through a FileProvider URI.
 */
package app.fenvetec.menu

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.files.FileBrowser
import app.callback.PairListener
import app.media.model.AppInfo
import app.media.model.DocumentModel
import app.ui.categories.CategoriesFragment
import app.files.list.DocumentAdapter
import com.rensaren.files.App
import com.rensaren.files.R
import com.rensaren.files.activity.ImagesActivity
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver
import java.io.File
import java.util.ArrayList

class DownloadsFragment : BaseFileListFragment() {
    
    var listener: DownloadsListener? = null

    var actionHandler: PairListener? = null

    interface DownloadsListener

    companion object {
        fun createFragment(): DownloadsFragment {
            return DownloadsFragment()
        }
    }

    override fun onDocumentOpened(extension: String, filePath: String) {

    }


    override fun onImageSelected(item: AppInfo) {
        // The viewer gets a single-item array, so position 0 always points at the tapped image.
        val imagesUris = arrayOf(item.path)
        val intent = Intent(context, ImagesActivity::class.java)
        intent.putExtra("calling_tab_index", 5)
        intent.putExtra("list_uris", imagesUris)
        intent.putExtra("position", 0)
        intent.putExtra("senderTab", "downloads")
        context?.startActivity(intent)
    }


    override fun onArchiveExtracted(fileName: String) {
        // An empty name gets no callback, so only non-empty names reach actionHandler with the
        // "Download" tag.
        if (fileName != "") {
            actionHandler?.onPair("Download", fileName)
        }
    }


    override fun onAudioSelected(item: AppInfo) {

        val activity = activity
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra("calling_tab_index", 5)
        // The player receives a one-element list, so indexOf returns 0 and videoPosition is always
        // 0 here.
        val filesList = ArrayList<AppInfo>()
        filesList.add(item)
        intent.putParcelableArrayListExtra("files", filesList)
        intent.putExtra("videoPosition", filesList.indexOf(item))
        intent.putExtra("senderTab", "downloads")
        val fileExtension = item.extension
        // These formats are handed to an external audio app instead of the built-in player
        if (fileExtension == "flac" || fileExtension == "ape" || fileExtension == "wv" || fileExtension == "mid" || fileExtension == "tta" || fileExtension == "tak" || fileExtension == "midi") {
            val name: String = item.path
            val file = File(name)
            // The external app gets a content URI from the provider authority and, through the
            // read-permission flag, temporary access to the file.
            val uri = FileProvider.getUriForFile(activity!!, "com.rensaren.files.provider", file)
            val viewIntent = Intent(Intent.ACTION_VIEW, uri)
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            viewIntent.setDataAndType(FileProvider.getUriForFile(activity!!, "com.rensaren.files.provider", file), "audio/*")

            val context: Context = activity!!
            val fileName = file.name
            val fileLocalNotificationDao = App.instance.database.fileLocalNotificationDao()
            // The record is looked up by bare file name, not full path, so files with the same
            // name in different folders share one record.
            val notification = fileLocalNotificationDao.getByFileName(fileName)
            // Cancel the local notification scheduled for this file
            if (notification != null) {
                // versionCode is used as the request code. cancel only matches an alarm whose
                // PendingIntent had the same request code and an equivalent intent.
                val notificationId = notification.versionCode
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val myIntent = Intent(context, LocalNotificationBroadcastReceiver::class.java)
                val pendingIntent = PendingIntent.getBroadcast(context, notificationId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                alarmManager.cancel(pendingIntent)
                fileLocalNotificationDao.delete(notification)
            }

            startActivity(viewIntent)
        } else {
            App.collapsedPlayerActive = false
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    override fun showItems(items: List<DocumentModel>) {
        activity?.runOnUiThread {
            // The scan finishes on another thread, so the view may already be gone. If the loading
            // view can't be found, nothing is updated.
            if (view?.findViewById<LinearLayout>(ViewIds.loading) != null) {
                adapter.items = items.toMutableList()
                adapter.notifyDataSetChanged()
                requireView().findViewById<LinearLayout>(ViewIds.loading).visibility = View.GONE
                // With zero items, the list is hidden and the empty-state layout is shown in its
                // place.
                if (adapter.items.isEmpty()) {
                    requireView().findViewById<RecyclerView>(ViewIds.recycler).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(ViewIds.emptyState).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.recycler).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(ViewIds.emptyState).visibility = View.GONE
                }
            }
        }
        // This runs outside runOnUiThread, on the caller's thread, so the count is saved even when
        // the view check above skipped the UI update.
        context?.getSharedPreferences("shared_prefs_events",Context.MODE_PRIVATE)?.edit()?.putInt("tab_downloads_files",items.size)?.apply()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(ViewIds.downloadSomething).setOnClickListener {
            // The listener is cast to CategoriesFragment, so any other DownloadsListener
            // implementation would throw a ClassCastException on click.
            listener?.let {
                (it as CategoriesFragment).onGuideDismissed()
            }
        }

        // The emitted value is ignored. Any change starts a full rescan, and overlapping emissions
        // can run several scans at once.
        App.filesChangedLiveData.observe(viewLifecycleOwner, Observer { error ->
            Thread { FileBrowser.listDownloads(this@DownloadsFragment) }.start()
        })

        context?.let {
            // If the context is null, no adapter is created or attached.
            adapter = DocumentAdapter(it, true).apply {
                listener = this@DownloadsFragment
            }
            requireView().findViewById<RecyclerView>(ViewIds.recycler).adapter = adapter
        }
    }

    override fun isSelectionActive(): Boolean {
        return false
    }

    /**
     * Returning true tells the shared list logic that this instance is the downloads tab.
     */
    override fun isDownloadsTab(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Scan the downloads in the background; results arrive in showItems
        Thread { FileBrowser.listDownloads(this) }.start()
    }
}
