package app.fenvetec.menu

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.files.FileBrowser
import app.media.model.AppInfo
import app.media.model.DocumentModel
import app.media.model.SortOrder
import app.browser.BaseFragment
import app.browser.DeleteConfirmDialog
import app.browser.FileShareDialogFactory
import app.browser.RenameFileDialog
import app.files.list.DocumentAdapter
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.FirebaseAnalytics
import com.rensaren.files.App
import com.rensaren.files.R
import com.rensaren.files.activity.PdfViewerActivity
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base for the file list tabs (documents and downloads).
 */
abstract class BaseFileListFragment : BaseFragment(), FileBrowser.ResultCallback, DocumentAdapter.DocumentListener, RenameFileDialog.OnRenameListener, DeleteConfirmDialog.DeleteDialogListener {

    // Accesses the rename dialog.
    lateinit var renameFileDialogFragment: RenameFileDialog
    // Adapter of the listed documents.
    lateinit var adapter: DocumentAdapter
    // Disposed when the fragment detaches.
    lateinit var disposable: CompositeDisposable

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Created here and disposed in onDetach; a disposed CompositeDisposable disposes anything
        // added to it afterwards.
        this.disposable = CompositeDisposable()
        // Throws if the fragment is not attached to an activity.
        val activity: Context = this.activity!!
        FirebaseAnalytics.getInstance(activity)
        val tracker = (activity.applicationContext as App).getTracker()
        val sharedPreferences = activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
        // The flag is set only after the event is sent, so it goes out once per install data.
        if (!sharedPreferences.getBoolean("shared_prefs_event_first_run", false)) {
            // Sends the first run event only once.
            val eventBuilder = HitBuilders.EventBuilder()
            eventBuilder.setCustomDimension(1, tracker.get("cid_adjust_events"))
            // Measurement Protocol event category, action and label.
            eventBuilder.set("&ec", "system")
            eventBuilder.set("&ea", "firstrun")
            eventBuilder.set("&el", "true")
            tracker.send(eventBuilder.build())
            sharedPreferences.edit().putBoolean("shared_prefs_event_first_run", true).apply()
        }
    }

    /**
     * Sends a media scanner broadcast for the given path.
     */
    fun scanMediaFile(path: String?) {
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanFileIntent.data = Uri.parse("file://$path")
        this.activity?.sendBroadcast(scanFileIntent)
    }

    /**
     *  Opens a PDF file from either the DOCUMENTS or DOWNLOADS tab.
     */
    override fun onPdfOpened(path: String, name: String) {
        this.activity?.let {
            trackFileOpened(name, it)
        }

        this.startActivity(Intent(this.activity, PdfViewerActivity::class.java)
            .putExtra("fileKey", path)
            .putExtra("fileName", name)
            // Tells the viewer which tab opened it.
            .putExtra("senderTab", if (this.isDownloadsTab()) "tab_downloads" else "tab_doc"))
    }

    /**
     * Shows the share dialog for the item and tracks the share event.
     */
    fun showShareDialog(sendingMode: Int, appInfo: AppInfo) {
        // The tab value matches the one used for the event and the viewer.
        val dialog = FileShareDialogFactory.newInstance(sendingMode, context, File(appInfo.path), appInfo, if (this.isDownloadsTab()) "tab_downloads" else "tab_doc")
        // Throws if the fragment has no fragment manager.
        dialog.show(this.fragmentManager ?: throw NullPointerException(), "dialog_fragment_tag_confirm_sharing")
        if (this.isDownloadsTab()) {
            logEvent("share", "tab_downloads", appInfo.extension)
        } else {
            logEvent("share", "tab_doc", appInfo.extension)
        }
    }

    abstract fun showItems(list: List<DocumentModel>)

    /**
     * Sorts the loaded files by the chosen order and shows them, each with a date or size label.
     */
    override fun prepareItems(docList: ArrayList<AppInfo>?) {
        // Nothing is shown when the fragment has no context.
        @Suppress("NAME_SHADOWING")
        val context = context ?: return

        when(App.settings.sortType) {
            SortOrder.DATE -> docList?.takeIf {it.size > 1}?.sortWith(SortComparator(3))
            SortOrder.DATE_DESC -> docList?.takeIf { it.size > 1 }?.sortWith(SortComparator(0))
            SortOrder.SIZE -> docList?.takeIf { it.size > 1 }?.sortWith(SortComparator(4))
            SortOrder.SIZE_DESC -> docList?.takeIf { it.size > 1 }?.sortWith(SortComparator(1))
            SortOrder.NAME -> docList?.takeIf { it.size > 1 }?.sortWith(SortComparator(5))
            SortOrder.NAME_DESC -> docList?.takeIf { it.size > 1 }?.sortWith(SortComparator(2))
            else -> {}
        }

        val modelList: MutableList<DocumentModel> = ArrayList()
        // Date labels use the default locale.
        val format = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())

        docList?.forEach {
            // Name orders get an empty label, date orders the last-modified date, size and any
            // other order the formatted size.
            modelList.add(DocumentModel(when(App.settings.sortType) {
                SortOrder.NAME, SortOrder.NAME_DESC -> ""
                SortOrder.DATE, SortOrder.DATE_DESC ->  format.format(Date(it.lastModified))
                else -> formatSize(it)
            }, it))
        }
        this.showItems(modelList)
    }

    /**
     * Compares files by date, size or name; [id] picks the field and the direction.
     */
    class SortComparator<T>(private val id: Int) : Comparator<T> {
        /**
         * Same id scheme as the comparator in AllFilesFragment: 0 to 2 ascending, 3 to 5
         * descending.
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
     * Defines if the user is inside the DOWNLOADS tab.
     */
    abstract fun isDownloadsTab(): Boolean

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Disposes the subscriptions.
     */
    override fun onDetach() {
        super.onDetach()
        this.disposable.dispose()
    }

    /**
     * No action needed.
     */
    override fun onClickStart() {

    }

    /**
     * No action needed.
     */
    override fun onClickEnd() {

    }

    /**
     * Deletes the file at the position, cancels its scheduled notification and removes it from the list.
     * After deleting the file from the list, the adapter has to be notified about the list's changes,
     * so the RecyclerView would refresh its layout.
     */
    override fun onDelete(position: Int) {
        // A null path becomes File(""), which nothing deletes.
        val file = File(this.adapter.items[position].document.path ?: "")
        val context = this.activity
        val dao = App.instance.getDatabase().fileLocalNotificationDao()
        val localNotification = dao.getByFileName(file.name)

        if (localNotification != null) {
            // The stored versionCode is the request code; cancelling only matches an alarm with
            // the same code and receiver intent.
            val requestCode = localNotification.versionCode
            val manager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, LocalNotificationBroadcastReceiver::class.java)

            manager.cancel(PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            dao.delete(localNotification)
        }
        // Falls back to the canonical file, then to an app-private file of the same name, while
        // the file still exists.
        file.delete()

        if (file.exists()) {
            try {
                // Resolving the canonical path can throw IOException.
                file.canonicalFile.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (file.exists()) {
                this.context?.applicationContext?.deleteFile(file.name)
            }
        }
        // Scanned before removal because the path is read from the item at this position.
        this.scanMediaFile(this.adapter.items[position].document.path)
        (this.adapter.items as MutableList).removeAt(position)
        // Must follow the removal so the adapter's positions match its items.
        this.adapter.notifyItemRemoved(position)
    }

    /**
     * Sets the new name for a specific file. If a file with a certain name already exists, a Toast
     * appears with the corresponding message.
     */
    override fun onRename(fileName: String, fileManagerItem: AppInfo, position: Int) {
        // Checks only names in the current list, by exact match.
        val nameIsFree = this.adapter.items.firstOrNull { it.document.name == fileName } == null

        if (nameIsFree) {
            // Original file.
            val oldPath = fileManagerItem.path
            val currentFile = File(oldPath)
            val destPath = fileManagerItem.path
            // New name.
            val newPathPrefix = destPath.substring(0, destPath.length - fileManagerItem.name.length)
            val newFile = File("$newPathPrefix$fileName")

            // Renames the file; the list keeps the old name when the file keeps it.
            if (!currentFile.renameTo(newFile)) {
                // On failure the dialog closes and the item keeps its old name and path.
                this.renameFileDialogFragment.dismiss()
                return
            }
            // Scans the new path.
            scanMediaFile(newFile.path)
            // Scans the old path.
            scanMediaFile(oldPath)

            // The item is updated only after the rename succeeded.
            fileManagerItem.name = fileName
            fileManagerItem.path = newFile.path
            this.adapter.items[position].document = fileManagerItem
            this.adapter.notifyItemChanged(position)
            this.renameFileDialogFragment.dismiss()
        } else {
            // The toast is skipped when the dialog has no activity; the dialog stays open so
            // another name can be entered.
            if (this.renameFileDialogFragment.activity != null) {
                this.renameFileDialogFragment.activity!!.runOnUiThread {
                    val text = this.renameFileDialogFragment.activity!!.resources.getString(R.string.such_file_name_already_exists)
                    Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
