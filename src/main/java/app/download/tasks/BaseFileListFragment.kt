/*
 * Shows one tab of media files, video or audio as chosen by the subclass through isVideoTab, and
 * carries out the per-file actions the adapters call back for: play, delete, rename and share.
 * updateList sorts the list by the saved sort order, stores it in mediaFiles and turns it into
 * GalleryItem rows for the matching adapter; the video tab puts up to two files in a row. Download
 * progress arrives through App.stateLiveData: a new title is pushed into two subjects that are
 * zipped, debounced and applied on the UI thread, while repeat updates for the same title patch
 * the first download entry in place. mediaFiles is the shared state that the delete and rename
 * dialogs address by position, so it must match the list last given to updateList. onViewCreated
 * has to run before observeDownloads, because it replaces the disposables container that the
 * download subscription is added to.
 */
package app.download.tasks

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.browser.BaseFragment
import app.browser.DeleteConfirmDialog
import app.browser.FileShareDialogFactory
import app.browser.RenameFileDialog
import app.ui.categories.CategoriesFragment
import app.gallery.adapter.AudioAdapter
import app.gallery.adapter.DownloadsAdapter
import app.gallery.adapter.GalleryAdapter
import app.files.EventTracker
import app.media.model.AppInfo
import app.media.model.MediaFile
import app.media.model.DownloadedLiveDataObject
import app.media.model.GalleryItem
import app.media.model.MediaAdapterModel
import app.media.model.SortOrder
import app.preferences.PrefKey
import com.rensaren.files.App
import com.rensaren.files.R
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseFileListFragment : BaseFragment(), GalleryAdapter.AdapterCallback, AudioAdapter.ClickInterceptor,
  DownloadsAdapter.DownloadListener, RenameFileDialog.OnRenameListener, DeleteConfirmDialog.DeleteDialogListener {
  /**
   * Created in onViewCreated, so trackEvent must not be called before the view exists.
   */
  lateinit var analyticHelper: EventTracker
  /**
   * Set by showRenameDialog; onRename dismisses it, so a rename callback must follow a
   * showRenameDialog call.
   */
  lateinit var renameFileDialogFragment: RenameFileDialog
  lateinit var adapter: GalleryAdapter
  lateinit var audiosAdapter: AudioAdapter
  /**
   * When true, playFile first hides the guide and leaves selection mode before opening the file.
   */
  var selectionMode = false
  open var listener: Listener? = null
  private var downloadSubject: PublishSubject<DownloadedLiveDataObject> = PublishSubject.create()
  private var filesSubject: PublishSubject<ArrayList<MediaFile>> = PublishSubject.create()
  /**
   * Title of the download last pushed into the subjects; empty until the first push, which keeps
   * the first check in observeDownloads strict.
   */
  private var downloadTitle = ""

  @JvmField
  var mediaFiles: MutableList<AppInfo> = ArrayList()
  /**
   * Replaced in onViewCreated and cleared in onDetach.
   */
  var disposables = CompositeDisposable()

  /**
   * Does nothing when the fragment is not attached. Lists with 0 or 1 items are not sorted, and
   * each sort order picks its own comparator mode.
   */
  fun updateList(videos: MutableList<AppInfo>) {
    if (context == null) return
    when (App.settings.sortType) {
      SortOrder.NAME -> {
        if (videos.size > 1) {
          videos.sortWith(ModeComparator(5))
        }
      }
      SortOrder.NAME_DESC -> {
        if (videos.size > 1) {
          videos.sortWith(ModeComparator(2))
        }
      }
      SortOrder.DATE -> {
        if (videos.size > 1) {
          videos.sortWith(ModeComparator(3))
        }
      }
      SortOrder.DATE_DESC -> {
        if (videos.size > 1) {
          videos.sortWith(ModeComparator(0))
        }
      }
      SortOrder.SIZE -> {
        if (videos.size > 1) {
          videos.sortWith(ModeComparator(4))
        }
      }
      SortOrder.SIZE_DESC -> {
        if (videos.size > 1) {
          videos.sortWith(ModeComparator(1))
        }
      }
      else -> {}
    }
    // onDelete and onRename pass mediaFiles itself; the lists are then equal, so it is not
    // cleared, which would otherwise empty it before addAll copies it.
    if (mediaFiles != videos) {
      mediaFiles.clear()
      mediaFiles.addAll(videos)
    }
    if (videos.isNotEmpty()) {
      var dest: List<GalleryItem>
      // On the video tab a name sort pairs neighbours blindly, while date and size sorts pair only
      // neighbours that share a label.
      if (isVideoTab) {
        when (App.settings.sortType) {
          SortOrder.NAME, SortOrder.NAME_DESC -> {
            dest = groupByName(videos)
          }
          SortOrder.DATE, SortOrder.DATE_DESC -> {
            dest = groupByDate(videos)
          }
          else -> {
            dest = buildRows(videos, true)
          }
        }
        adapter.setState(MediaAdapterModel(dest, adapter.state.downloads))
      } else {
        when (App.settings.sortType) {
          SortOrder.NAME, SortOrder.NAME_DESC -> {
            // The audio tab has one file per row; a name sort gives no group label.
            dest = videos.map { GalleryItem("", it) }
          }
          SortOrder.DATE, SortOrder.DATE_DESC -> {
            dest = groupByDate(videos)
          }
          else -> {
            dest = buildRows(videos, false)
          }
        }
        audiosAdapter.audioData = MediaAdapterModel(dest, audiosAdapter.audioData.downloads)
      }
      // A non-empty list marks the first run as done, so later empty lists show the empty state
      // instead of switching tabs.
      App.settings.markFirstRunDone()
    } else if (!App.settings.prefs.getBoolean(PrefKey.FIRST_RUN.value, false)) {
      if (listener != null) {
        (listener as CategoriesFragment).selectNextTab()
      }
    } else if (isVideoTab) {
      // Clears the files but keeps the adapter's download rows.
      val dest = ArrayList<GalleryItem>()
      adapter.setState(MediaAdapterModel(dest, adapter.state.downloads))
    } else {
      val dest = ArrayList<GalleryItem>()
      audiosAdapter.audioData = MediaAdapterModel(dest, audiosAdapter.audioData.downloads)
    }

    updateEmptyState()
  }

  abstract val isVideoTab: Boolean

  /**
   * Labels each file with formatSize; on the video tab a file joins the previous row only when its
   * label matches. Example: labels X, X, Y give rows (a, b) labelled X and (c) labelled Y.
   */
  private fun buildRows(
    filesList: List<AppInfo>,
    isVideoTab: Boolean,
  ): List<GalleryItem> {
    val result: MutableList<GalleryItem> = ArrayList()
    var i = 0
    if (isVideoTab) {
      while (i < filesList.size) {
        val galleryItem = GalleryItem(formatSize(filesList[i]), filesList[i])
        if (i + 1 < filesList.size && formatSize(
            filesList[i + 1]
          ) == galleryItem.date
        ) {
          galleryItem.second = filesList[i + 1]
          i += 2
        } else {
          i++
        }
        result.add(galleryItem)
      }
    } else {
      for (appInfo in filesList) {
        result.add(GalleryItem(formatSize(appInfo), appInfo))
      }
    }
    return result
  }

  /**
   * Pairs files two per row whatever their content; 5 files give 3 rows, and the last holds one
   * file.
   */
  private fun groupByName(filesList: List<AppInfo>): List<GalleryItem> {
    val result: MutableList<GalleryItem> = java.util.ArrayList()
    var i = 0
    while (i < filesList.size) {
      result.add(GalleryItem("", filesList[i]))
      if (filesList.size > i + 1) {
        result.last().second = filesList[i + 1]
      }
      i += 2
    }
    return result
  }

  /**
   * Labels are the lastModified day in the default locale and time zone. Only adjacent files are
   * compared, so same-day files pair only when the input is sorted by date.
   */
  private fun groupByDate(videos: List<AppInfo>): List<GalleryItem> {
    val dateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
    val result: MutableList<GalleryItem> = java.util.ArrayList()
    if (isVideoTab) {
      var index = 0
      while (index < videos.size) {
        val galleryItem = GalleryItem(dateFormat.format(Date(videos[index].lastModified)), videos[index])
        if (index + 1 < videos.size && dateFormat.format(Date(videos[index + 1].lastModified)) == galleryItem.date) {
          galleryItem.second = videos[index + 1]
          index += 2
        } else {
          index++
        }
        result.add(galleryItem)
      }
    } else {
      for (appInfo in videos) {
        result.add(GalleryItem(dateFormat.format(Date(appInfo.lastModified)), appInfo))
      }
    }
    return result
  }

  /**
   * Leaves selection mode, records the open, builds the playlist, clears any stored reminder for
   * the file, then plays it in the app or hands it to another app.
   */
  override fun playFile(fileManagerItem: AppInfo) {
    if (this.selectionMode) {
      if (listener != null) {
        (listener as CategoriesFragment).hideGuide()
      }
      exitSelectionMode()
      App.settings.resetHighlightedGuide()
    }
    activity?.let {
      trackFileOpened(fileManagerItem.name, it)
    }
    App.settings.incrementFileOpenedCount()

    val intent = Intent(activity, VideoPlayerActivity::class.java)
    // Tells the player which tab it came from: 1 for video, 2 for audio.
    intent.putExtra("calling_tab_index", if (isVideoTab) 1 else 2)
    intent.putExtra("senderTab", if (isVideoTab) "videos" else "audios")

    val filesList: ArrayList<AppInfo> = ArrayList()
    val sameTypeFiles: ArrayList<AppInfo> = ArrayList()
    // The playlist holds only files of the same MIME type as the one tapped.
    for (appInfo in mediaFiles) {
      if (appInfo.mimeType == fileManagerItem.mimeType) {
        sameTypeFiles.add(appInfo)
      }
    }
    // Formats the built-in player does not handle; they are opened with an external app
    val externalFormats = listOf<String>(
      "flac", "ape", "wv", "mid", "tta", "tak", "midi"
    )
    // Formats opened outside the app are left out of the playlist the player pages through.
    for (appInfo in sameTypeFiles) {
      if (appInfo.extension !in externalFormats) {
        filesList.add(appInfo)
      }
    }
    // The bundled sample video records a tutorial event instead of resetting the categories
    // listener.
    if (fileManagerItem.name?.contains(
        "VDP - Private Office Documents Pro File Manager HD - Sample video to download"
      ) == true
    ) {
      trackEvent("browser", "tutorial_play")
    } else if (listener != null) {
      (listener as CategoriesFragment).listener?.onReset()
    }
    intent.putParcelableArrayListExtra(
  "files",
  filesList
)

    // Start index within the playlist; it is -1 when the tapped file is not in that list.
    intent.putExtra("videoPosition", filesList.indexOf(fileManagerItem))

    // Cancel the pending reminder for this file, if one is stored
    val notificationContext: Context? = activity
    // The reminder is found by file name, and its versionCode serves as the PendingIntent request
    // code. AlarmManager cancels only an alarm whose request code and intent match, so both must
    // match those used to schedule it.
    val database = App.instance.database
    val notificationDao = database.fileLocalNotificationDao()
    val notification = notificationDao.getByFileName(fileManagerItem.name)
    if (notification != null) {
      val notificationId = notification.versionCode
      (notificationContext!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        .cancel(
          PendingIntent.getBroadcast(
            notificationContext,
            notificationId,
            Intent(notificationContext, LocalNotificationBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
          )
        )
      // Removes the stored row as well, so the reminder is not rescheduled or cancelled again.
      notificationDao.delete(notification)
    }

    // Only mp4, webm and 3gp count as video for the play event; every other extension is logged as
    // audio.
    if (fileManagerItem.extension in listOf("mp4", "webm", "3gp")) {
      logEvent("play", "tab_video", fileManagerItem.extension)
    } else {
      logEvent("play", "tab_audio", fileManagerItem.extension)
    }
    if (fileManagerItem.extension !in externalFormats) {
      // Clears the collapsed-player flag before the full player starts.
      App.collapsedPlayerActive = false
      startActivityForResult(intent, 7848)
      activity?.overridePendingTransition(
  R.anim.slide_in_bottom,
  R.anim.slide_to_top
)
    } else {
      // External formats go to another app through a FileProvider content URI, since a raw file
      // path cannot be shared across apps.
      val file = File(fileManagerItem.path)
      val contentUri = FileProvider.getUriForFile(
  activity!!,
  "com.rensaren.files.provider",
  file
)
      val shareIntent = Intent(Intent.ACTION_VIEW, contentUri)
      // Without this grant the receiving app could not read the content URI.
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

      // Set the intent data source with FileProvider URI
      val uri = FileProvider.getUriForFile(
  activity!!,
  "com.rensaren.files.provider",
  file
)
      // Sets the URI and type together, because setting the type alone would clear the data URI.
      shareIntent.setDataAndType(
  uri,
  "audio/*"
)
      val shareContext: Context = activity!!
      val shareDatabase = App.instance.database
      val shareDao = shareDatabase.fileLocalNotificationDao()
      // Same reminder cleanup as above, keyed here by the File's name.
      val shareNotification = shareDao.getByFileName(file.name)
      if (shareNotification != null) {
        val notificationId = shareNotification.versionCode
        (shareContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
          .cancel(
            PendingIntent.getBroadcast(
              shareContext,
              notificationId,
              Intent(shareContext, LocalNotificationBroadcastReceiver::class.java),
              PendingIntent.FLAG_UPDATE_CURRENT
            )
          )
        shareDao.delete(shareNotification)
      }
      startActivity(shareIntent)
    }

  }

  abstract fun exitSelectionMode()

  /**
   * Passes the item's index in mediaFiles, which onDelete receives back as its position; the tab
   * label and extension go along for the dialog's own use.
   */
  override fun confirmDelete(fileManagerItem: AppInfo) {
    val dialogFragment: DialogFragment = DeleteConfirmDialog(
  this,
  mediaFiles.indexOf(fileManagerItem),
  fileManagerItem.name,
  context,
  if (isVideoTab) {
        "tab_video"
      } else {
        "tab_audio"
      },
  fileManagerItem.extension
)
    dialogFragment.show(
  childFragmentManager,
  "dialog_fragment_tag_confirm_delete"
)

    // The delete event is logged when the dialog opens, not when the file is removed.
    if (isVideoTab) {
      logEvent("delete", "tab_video", fileManagerItem.extension)
    } else {
      logEvent("delete", "tab_audio", fileManagerItem.extension)
    }
  }

  /**
   * The observer follows the fragment's lifecycle. An update is handled while a download is
   * unfinished and unselected, or once a title is tracked. A new title, or a first download row
   * with another title, goes through the subjects; otherwise the first row is replaced in place.
   */
  fun observeDownloads() {
    App.stateLiveData.observe(
  this,
  object : Observer<DownloadedLiveDataObject> {
      override fun onChanged(value: DownloadedLiveDataObject) {
        if (!isVideoTab) {
          if (value.progress != 100 && !value.currentDownloadObject.selected || downloadTitle.isNotEmpty()) {
            if (value.title != downloadTitle || audiosAdapter.audioData.downloads.firstOrNull()?.title != value.title) {
              downloadTitle = value.title
              downloadSubject.onNext(value)
              filesSubject.onNext(
                  App.itemsLiveData.value ?: ArrayList())
            } else {
              (audiosAdapter.audioData.downloads as MutableList<DownloadedLiveDataObject>).set(
  0,
  value
)
              // When a download completes, the adapter marks the new file by name, reloads, and
              // drops the download rows if the queue is empty.
              if (value.progress == 100) {
                audiosAdapter.newFileName = downloadTitle
                reload()
                val queue = App.itemsLiveData.value
                if (queue == null || queue.isEmpty()) {
                  audiosAdapter.audioData = MediaAdapterModel(audiosAdapter.audioData.mediaFiles, ArrayList())
                  updateEmptyState()
                }
              }
              val audios = audiosAdapter
              // The current holder is refreshed only while a download row exists; the list is
              // redrawn either way.
              if (!audios.audioData.downloads.isNullOrEmpty()) {
  audios.downloadsAdapter.updateCurrentHolder()
}
              audios.downloadsAdapter.notifyDataSetChanged()
            }
          }
        } else {
          if (value.progress != 100 && !value.currentDownloadObject.selected || downloadTitle.isNotEmpty()) {
            if (value.title != downloadTitle || adapter.state.downloads.firstOrNull()?.title != value.title) {
              downloadTitle = value.title
              downloadSubject.onNext(value)
              filesSubject.onNext(
                  App.itemsLiveData.value ?: ArrayList())
            } else {
              (adapter.state.downloads as MutableList<DownloadedLiveDataObject>).set(
  0,
  value
)

              // On the video tab completion drops the download rows when the queue is empty, marks
              // the new file and calls onDownloadComplete.
              if (value.progress == 100) {
                val queue = App.itemsLiveData.value
                if (queue == null || queue.isEmpty()) {
                  adapter.setState(
                    MediaAdapterModel(
                      adapter.state.mediaFiles,
                      ArrayList()
                    )
                  )
                  updateEmptyState()
                }

              if (isVideoTab) {
  adapter.newFileName = downloadTitle
} else {
  audiosAdapter.newFileName = downloadTitle
}
                onDownloadComplete()
              }
              val videos = adapter
              if (!videos.state.downloads.isNullOrEmpty()) {
  videos.downloadsAdapter.updateCurrentHolder()
}
              videos.downloadsAdapter.notifyDataSetChanged()
            }
          }
        }
      }
    }
)

    // Each file queue is mapped to download items on an IO thread.
    val downloadsQueueObs = filesSubject
      .observeOn(Schedulers.io())
      .map(DownloadItemMapper)

    // zip pairs each title push with the queue push made right after it, and ListPrepender merges
    // the two into one list. debounce keeps only the last list of a burst within 200 ms, and the
    // result is deduplicated and applied on the UI thread.
    val subscription = Observable.zip(
      downloadSubject,
      downloadsQueueObs,
      ListPrepender<DownloadedLiveDataObject, List<DownloadedLiveDataObject>, MutableList<DownloadedLiveDataObject>>()
    )
      .debounce(200L, TimeUnit.MILLISECONDS)
      .subscribe { list ->
        activity?.runOnUiThread(DeduplicateFilterTask(DownloadController(this), list))
        updateEmptyState()
      }
    disposables.add(subscription)
  }

  override fun onDetach() {
    super.onDetach()
    // clear disposes the subscriptions but, unlike dispose, leaves the container able to take new
    // ones.
    disposables.clear()
    listener = null
  }

  abstract fun updateEmptyState()
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Reloads whenever files change; tying it to viewLifecycleOwner ends the observation when the
    // view is destroyed.
    App.filesChangedLiveData.observe(viewLifecycleOwner, Observer { reload() })
    // A fresh container for this view's subscriptions; anything added to the previous one is not
    // cleared by onDetach.
    disposables = CompositeDisposable()
    analyticHelper = EventTracker(activity)
  }

  override fun showRenameDialog(fileManagerItem: AppInfo, isVideo: Boolean) {
    // The dialog gets the item's index in mediaFiles, which comes back as the position in
    // onRename.
    renameFileDialogFragment = RenameFileDialog.newInstance(
      fileManagerItem.name,
      childFragmentManager,
      fileManagerItem,
      mediaFiles.indexOf(fileManagerItem)
    )
    renameFileDialogFragment.listener = this
    if (isVideoTab) {
      logEvent("rename", "tab_video", fileManagerItem.extension)
    } else {
      logEvent("rename", "tab_audio", fileManagerItem.extension)
    }
  }

  override fun shareFile(fileManagerItem: AppInfo, isVideo: Boolean) {
    // Nothing is shown when the fragment is not attached, but the share event is still logged.
    // isVideo picks the dialog's type argument and source label, while logging uses isVideoTab.
    if (fragmentManager != null) {
      if (isVideo) {
        val fragment: DialogFragment = FileShareDialogFactory.newInstance(
          1, context, File(fileManagerItem.path), fileManagerItem, "tab_video"
        )
        fragment.show(fragmentManager!!, "dialog_fragment_tag_confirm_sharing")
      } else {
        val fragment: DialogFragment = FileShareDialogFactory.newInstance(
          2, context, File(fileManagerItem.path), fileManagerItem, "tab_audio"
        )
        fragment.show(fragmentManager!!, "dialog_fragment_tag_confirm_sharing")
      }
    }
    if (isVideoTab) {
      logEvent("share", "tab_video", fileManagerItem.extension)
    } else {
      logEvent("share", "tab_audio", fileManagerItem.extension)
    }
  }

  abstract fun matchesDownload(file: MediaFile): Boolean

  interface Listener {
    fun selectNextTab()
    fun hideGuide()
    fun showGuide()
    fun onGuideDismissed()
  }

  /**
   * Sends the category and action through both the first slots and the repeated slots of the
   * tracker call, with zero as the value.
   */
  fun trackEvent(category: String, action: String) {
    analyticHelper.logEventWithValue(
  category,
  "",
  action,
  category, action, "", null,
  0
)
  }

  /**
   * Asks the media scanner to rescan the path so the system media index matches the disk.
   */
  fun scanMediaFile(fileName: String?) {
    val scIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    val contentUri: Uri = Uri.parse("file://$fileName")
    scIntent.setData(contentUri)
    activity?.sendBroadcast(scIntent)
  }

  /**
   * Clears the file's reminder and then deletes it. If the plain delete leaves the file in place,
   * it tries the canonical path and then the app-private file of that name.
   */
  override fun onDelete(position: Int) {
    val file = File(
  mediaFiles[position]
    .path
)
    // Cancel the pending reminder for this file, if one is stored
    val activityContext: Context? = activity
    val database = App.instance.database
    val notificationDao = database.fileLocalNotificationDao()
    val notification = notificationDao.getByFileName(file.name)
    if (notification != null) {
      val notificationId = notification.versionCode
      (activityContext!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        .cancel(
          PendingIntent.getBroadcast(
            activityContext,
            notificationId,
            Intent(activityContext, LocalNotificationBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
          )
        )
      notificationDao.delete(notification)
    }
    file.delete()
    if (file.exists()) {
      try {
        file.canonicalFile.delete()
      } catch (e: IOException) {
        e.printStackTrace()
      }
      if (file.exists()) {
        context?.applicationContext?.deleteFile(file.name)
      }
    }
    // The scan reads the path at position, so it runs before removeAt; afterwards the list is
    // rebuilt from the shortened mediaFiles.
    scanMediaFile(
  mediaFiles.get(position)
    .path
)
    mediaFiles.removeAt(position)
    updateList(mediaFiles)
  }

  abstract fun reload()

  open abstract fun onDownloadComplete()
  override fun onRename(
    fileName: String,
    fileManagerItem: AppInfo,
    position: Int
  ) {
    // Names must be unique within mediaFiles; a clash leaves the list and the disk unchanged.
    val existing = mediaFiles.firstOrNull { it.name == fileName }
    if (existing == null) {
      // oldPath is read before mediaFiles[position] changes, since fileManagerItem may be that
      // same object; revert and rescan then still use the old path.
      val oldPath = fileManagerItem.path
      val file = File(oldPath)
      val oldName = this.mediaFiles[position].name
      this.mediaFiles[position].name = fileName
      this.mediaFiles[position].path = this.mediaFiles[position].path
          .removeSuffix(oldName) + fileName
      // Swaps the file name at the end of the path. Example: path /a/clip.mp4, name clip.mp4, new
      // name x.mp4 gives /a/x.mp4.
      val nameAfter = fileManagerItem.path.substring(
        0,
        fileManagerItem.path.length - fileManagerItem.name.length
      ) + fileName

      // The list is edited first and put back if the rename on disk fails.
      if (!file.renameTo(File(nameAfter))) {
        // not renamed on disk: the list keeps the old name
        this.mediaFiles[position].name = oldName
        this.mediaFiles[position].path = oldPath
        this.renameFileDialogFragment.dismiss()
        return
      }

      updateList(mediaFiles)
      // Both paths are scanned, so the index adds the new name and drops the old one.
      scanMediaFile(nameAfter)
      scanMediaFile(oldPath)
      this.renameFileDialogFragment.dismiss()
    } else {
      // On a clash the dialog stays open and a toast is shown on its activity, only while that
      // activity exists.
      if (renameFileDialogFragment.activity != null) {
        renameFileDialogFragment.activity!!
          .runOnUiThread(
              Runnable {
                Toast.makeText(
                      context,
                      renameFileDialogFragment
                          .activity!!
                          .resources
                          .getString(R.string.such_file_name_already_exists),
                      Toast.LENGTH_SHORT
                    )
                    .show()
              }
          )
      }
    }
  }

  /**
   * Releases this view's resources on teardown; download subscriptions live on until onDetach.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    releaseResources()
  }
}
