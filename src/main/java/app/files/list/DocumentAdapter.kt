/*
 * Shows a list of documents in a RecyclerView, with a date header above each run of items that
 * share a date, and turns taps into actions. A tap goes to the DocumentListener by file type: PDF,
 * image, video or audio. Other files are either extracted, for archives, or opened in another app
 * through a FileProvider URI. A long press, or a tap on the menu area, opens a popup with three
 * actions. The items list, the listener and the isDownloads flag are shared by binding, click
 * handling and analytics, and items is read by adapter position at the moment of each event.
 */
package app.files.list

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.files.DirectoryIndex
import app.files.EventTracker
import app.files.FileBrowser
import app.files.FileUtils
import app.ids.ViewIds
import app.media.model.AppConstants
import app.media.model.AppInfo
import app.media.model.DocumentModel
import app.media.model.SortOrder
import com.google.android.material.snackbar.Snackbar
import com.rensaren.files.App
import com.rensaren.files.R
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import unnamed.FileItemPopupClickListener

class DocumentAdapter(val context: Context, val isDownloads: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Formatted once, when the adapter is built, and later compared as plain strings with
     * DocumentModel.date. Items only get the Today label if their date string uses this same "dd,
     * MMM yyyy" pattern and the default locale.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    /**
     * Taken as exactly 24 hours before construction time, then formatted with the same pattern so
     * it can be matched against item dates for the Yesterday label.
     */
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
    /**
     * Assigning a new list does not refresh the view by itself, so the caller must notify the
     * adapter after replacing it.
     */
    var items: List<DocumentModel> = ArrayList()
    var listener: DocumentListener? = null
    /**
     * Sets up all click handlers once, at creation. They look up the current item through
     * adapterPosition, so a recycled holder always acts on the row it is bound to now.
     */
    inner class DocumentViewHolder  constructor(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        init {
            rootView.setOnClickListener{
                // Both callbacks fire one after the other, before any file handling starts.
                listener?.onClickStart()
                listener?.onClickEnd()
                val path: String? = items[adapterPosition].document.path
                if (path != null) {
                    listener?.isSelectionActive()
                    // Reported for every document with a path, before the type-specific branch is
                    // chosen.
                    listener?.onDocumentOpened(items[adapterPosition].document.extension,
                        items[adapterPosition].document.path)
                    if (items[adapterPosition].document.extension == "pdf") {
                        listener?.onPdfOpened(path, items[adapterPosition].document.name)

                    } else if (FileUtils().getMimeType(items[adapterPosition].document) == "image/*") {
                        listener?.onImageSelected(items[adapterPosition].document)
                    } else if (FileUtils().getMimeType(items[adapterPosition].document) == "video/*") {
                        listener?.onAudioSelected(items[adapterPosition].document)
                    } else if (FileUtils().getMimeType(items[adapterPosition].document) == "audio/*") {
                        listener?.onAudioSelected(items[adapterPosition].document)

                    } else {
                        //open fileIntent
                        val file = File(path)
                        val fileUri = FileProvider.getUriForFile(context, "com.rensaren.files.provider", file)
                        val fileIntent = Intent(Intent.ACTION_VIEW, fileUri)
                        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val uri = FileProvider.getUriForFile(context, "com.rensaren.files.provider", file)
                        fileIntent.setDataAndType(uri, FileUtils().getMimeType(items[adapterPosition].document))
                        val name = file.name
                        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
                        val dao = App.instance.getDatabase().fileLocalNotificationDao()
                        val record = dao.getByFileName(name)
                        // Opening a file through this generic branch cancels any reminder stored
                        // for its file name. The PendingIntent is rebuilt with the stored
                        // versionCode as request code and the same receiver component, so it
                        // matches the one that was scheduled. The database row is then removed.
                        record?.let { it ->
                            val versionCode = it.versionCode
                            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            alarmManager.cancel(
                                        PendingIntent.getBroadcast(
                                            context, versionCode, Intent(
                                                context,
                                                LocalNotificationBroadcastReceiver::class.java
                                            ), PendingIntent.FLAG_UPDATE_CURRENT
                                        )
                                    )
                            dao.delete(it)
                        }

                        // Archives are extracted next to the original file instead of being
                        // opened. On IOException the stack trace is printed and the listener gets
                        // no callback.
                        if (extension == "rar" || extension == "tar" || extension == "zip") {
                            try {
                                listener?.onArchiveExtracted(FileBrowser().unzipFile(file, file.parentFile, context))
                                DirectoryIndex(context)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                // The read-URI grant added above is what lets the receiving app
                                // open the content URI. If no activity can handle the MIME type, a
                                // short snackbar is shown.
                                context.startActivity(fileIntent)
                            } catch (e: ActivityNotFoundException) {
                                Snackbar.make(rootView, R.string.no_application,
                                    Snackbar.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
            rootView.findViewById<View>(ViewIds.viewClickAreaMenu).setOnClickListener {
                // Taps on the menu area are ignored while selection is active. A null listener
                // counts as no selection.
                val selectionActive: Boolean = listener?.isSelectionActive() ?: false
                if (!selectionActive) {
                    showPopupMenu(this, it)
                }
            }
            rootView.setOnLongClickListener {
                // Shows the menu even during selection. Returning true consumes the long press, so
                // the normal click handler does not run afterwards.
                showPopupMenu(this, it)
                true
            }
        }

        /**
         * Inflates a new popup on every call and anchors it below the view that was touched. Each
         * of the three actions gets a FileItemPopupClickListener built with its own index (0, 1 or
         * 2), the holder, the item and this popup. An analytics event is then logged under
         * "tab_downloads" or "tab_doc", depending on isDownloads.
         */
        fun showPopupMenu(holder: DocumentViewHolder, view: View) {
            val item: DocumentModel = items[holder.adapterPosition]
            val inflater = holder.outerAdapter().context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val customView: View = inflater.inflate(R.layout.popup_gallery, null)
            val popupWindow = PopupWindow(
                customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                holder.outerAdapter().context.resources.getDimensionPixelSize(R.dimen.gallery_popup_height)
            )
            // Set an elevation value for popup window
            // Call requires API level 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.elevation = 10.0F
            }
            // Makes the popup take focus, so it receives key input while it is shown.
            popupWindow.isFocusable = true
            popupWindow.showAsDropDown(view)
            customView.findViewById<TextView>(ViewIds.share).setOnClickListener(FileItemPopupClickListener(0, holder, item, popupWindow))
            customView.findViewById<TextView>(ViewIds.delete).setOnClickListener(FileItemPopupClickListener(1, holder, item, popupWindow))
            customView.findViewById<TextView>(ViewIds.edit).setOnClickListener(FileItemPopupClickListener(2, holder, item, popupWindow))
            if (holder.outerAdapter().isDownloads) {
                run {
                    EventTracker(holder.outerAdapter().context).logEventWithValue("tab_downloads", item.document.extension, "context", "tab_downloads", "context", item.document.extension, null, 0)
                }
            } else {
                run {
                    EventTracker(holder.outerAdapter().context).logEventWithValue("tab_doc", item.document.extension, "context", "tab_doc", "context", item.document.extension, null, 0)
                }
            }
        }

        /**
         * Lets the holder reach the enclosing adapter's context and isDownloads flag explicitly.
         */
        private fun outerAdapter(): DocumentAdapter {
            return this@DocumentAdapter
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DocumentViewHolder.
        val holder = viewHolder as DocumentViewHolder
        // The header is hidden when the date is empty, or when this item is not the first and has
        // the same date as the one above it. For example, with dates A, A, B the header shows at
        // positions 0 and 2 only. The pos <= 0 check cannot be true once pos != 0, so for later
        // rows only the equality decides.
        if ((holder.adapterPosition != 0 && (holder.adapterPosition <= 0 || items[holder.adapterPosition - 1].date == items[holder.adapterPosition].date)) || items[holder.adapterPosition].date.isEmpty()) {
            holder.rootView.findViewById<TextView>(ViewIds.date).visibility = View.GONE
        } else {
            holder.rootView.findViewById<TextView>(ViewIds.date).visibility = View.VISIBLE
            // Today and Yesterday replace the raw string only on an exact text match with the
            // fields computed at construction.
            holder.rootView.findViewById<TextView>(ViewIds.date).text = if (items[holder.adapterPosition].date == todayDate) {
                context.getString(R.string.today)
            } else if (items[holder.adapterPosition].date == yesterdayDate) {
                context.getString(R.string.yesterday)
            } else {
                items[holder.adapterPosition].date
            }
        }
        val item = items[holder.adapterPosition].document
        holder.rootView.findViewById<TextView>(ViewIds.textViewName).text = item.name
        holder.rootView.findViewById<ImageView>(ViewIds.imageViewIcon).setImageResource(FileUtils().getIconRes(item.extension))
        // Each branch sets the label's visibility as a side effect and returns its text, so the
        // sort setting decides both whether the label is shown and what it says.
        holder.rootView.findViewById<TextView>(ViewIds.textViewModifiedDate).text = when (App.settings.sortType) {
            SortOrder.DATE, SortOrder.DATE_DESC -> {
                holder.rootView.findViewById<TextView>(ViewIds.textViewModifiedDate).visibility = View.VISIBLE
                // The calendar uses an English locale, and the pattern comes from
                // AppConstants.DATE_FORMAT.
                context.getString(R.string.modified, DateFormat.format(AppConstants.DATE_FORMAT, Calendar.getInstance(Locale.ENGLISH).apply{timeInMillis = item.lastModified}).toString())
            }
            SortOrder.NAME, SortOrder.NAME_DESC -> {
                holder.rootView.findViewById<TextView>(ViewIds.textViewModifiedDate).visibility = View.GONE
                ""
            }
            SortOrder.SIZE, SortOrder.SIZE_DESC -> {
                holder.rootView.findViewById<TextView>(ViewIds.textViewModifiedDate).visibility = View.VISIBLE
                // Sizes above 1 MB use the MB string. Anything else is shown in KB as size divided
                // by 1024, so 512,000 bytes shows as 500 KB.
                if (item.getSizeMb()>1) {
                    context.getString(R.string.mb_size,
                        item.getSizeMb())
                } else {
                    context.getString(R.string.kb_size,
                        item.size/1024)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // requires.
        val v: View = inflater.inflate(R.layout.recycler_item_file_new, parent, false)
        return DocumentViewHolder(v)
    }

    /**
     * Callbacks the host supplies to act on taps. Every call site uses a safe call, so a missing
     * listener makes those actions do nothing.
     */
    interface DocumentListener {
        fun onClickStart()
        fun onClickEnd()
        fun isSelectionActive(): Boolean
        fun onImageSelected(document: AppInfo)

        /**
         * @param path path the archive was extracted to
         */
        fun onArchiveExtracted(path: String)
        fun onDocumentOpened(extension: String, path: String)
        fun onPdfOpened(path: String, name: String)

        /**
         * Receives both video and audio documents from the click handler.
         */
        fun onAudioSelected(document: AppInfo)

    }

}
