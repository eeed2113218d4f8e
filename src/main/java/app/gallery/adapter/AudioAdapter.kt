/*
 * Backs a RecyclerView of audio files that can be led by one header row, and that header hosts a
 * horizontal list of downloads. Assigning audioData swaps the model and redraws every row. The
 * item count, the view type and AudioViewHolder.getRealPosition all depend on whether downloads is
 * empty, so row positions map to mediaFiles indices with or without the header. Binding an audio
 * row looks up album art through MediaStore for Glide and shows a date header only where the date
 * changes. It also formats the duration and flashes a highlight once on the row whose name matches
 * newFileName. Item taps go to the hosting fragment unless listener asks to intercept them.
 */
package app.gallery.adapter

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.files.EventTracker
import app.files.FileUtils
import app.download.tasks.BaseFileListFragment
import app.media.model.ListType
import app.media.model.MediaAdapterModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.rensaren.files.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The activity and a Glide manager go to the nested DownloadsAdapter, and downloadAdapterListener
 * is handed to it whenever the header row binds.
 */
class AudioAdapter(private val context: Context, private val activity: Activity, private val downloadAdapterListener: DownloadsAdapter.DownloadListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once in init and reused, so each header bind only replaces its listener and items.
     */
    val downloadsAdapter: DownloadsAdapter
    var listener: ClickInterceptor? = null
    /**
     * todayDate and yesterdayDate are fixed when the adapter is built and compared as plain
     * strings with item.date, so they must share the "dd, MMM yyyy" default-locale format used in
     * init.
     */
    private val todayDate: String
    private val yesterdayDate: String
    var audioData: MediaAdapterModel = MediaAdapterModel(emptyList(), ArrayList())
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Holds the name of one row to highlight; binding that row clears it, so the flash plays once.
     */
    var newFileName: String

    /**
     * With 2 downloads and 5 media files there are 6 rows, the header being row 0; with no
     * downloads there are 5.
     */
    override fun getItemCount(): Int {
        return if (audioData.downloads.isEmpty()) audioData.mediaFiles.size else audioData.mediaFiles.size + 1
    }

    /**
     * Position 0 is the downloads header only while downloads is non-empty; every other row is
     * media.
     */
    override fun getItemViewType(position: Int): Int {
        return if (audioData.downloads.isEmpty()) ListType.MEDIA.ordinal else if (position == 0) ListType.DOWNLOADS.ordinal else ListType.MEDIA.ordinal
    }

    init {
        downloadsAdapter = DownloadsAdapter(
            context,
            activity, Glide.with(context)
        )
        todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
        yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))
        newFileName = ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ListType.DOWNLOADS.ordinal) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_downloading, parent, false)
            viewHolder = DownloadsViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_gallery_audios, parent, false)
            viewHolder = AudioViewHolder(itemView)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // On each header bind the nested adapter gets its listener and items again, and the inner
        // RecyclerView gets a new horizontal LinearLayoutManager.
        if (getItemViewType(position) == ListType.DOWNLOADS.ordinal) {
            val itemViewHolder = holder as DownloadsViewHolder
            downloadsAdapter.setListener(downloadAdapterListener)
            downloadsAdapter.items = audioData.downloads
            itemViewHolder.view.findViewById<RecyclerView>(ViewIds.downloadsRecycler).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemViewHolder.view.findViewById<RecyclerView>(ViewIds.downloadsRecycler).adapter = downloadsAdapter
        } else {
            val audioHolder = holder as AudioViewHolder
            // getRealPosition removes the header offset so the index fits mediaFiles.
            val item = audioData.mediaFiles[audioHolder.getRealPosition()]

            //save tab files count for events
            val sharedPreferences = context.getSharedPreferences(
                "shared_prefs_events",
                Context.MODE_PRIVATE
            )
            // The total media count, not this row's position, is written on every row bind under
            // "tab_audio_files" for event reporting.
            sharedPreferences.edit().putInt(
                "tab_audio_files",
                audioData.mediaFiles.size
            ).apply()

            // newFileName is cleared before the animation starts, so a later rebind of the same
            // row hides the layer.
            if (item.first.name == newFileName) {
                newFileName = ""

                audioHolder.view.findViewById<View>(ViewIds.newFileLayer).visibility = View.VISIBLE
                // The layer stays fully opaque for 3000 ms and then fades over 1000 ms; the
                // listener receives the layer view.
                val anim = AlphaAnimation(1f, 0f)
                anim.startOffset = 3000
                anim.duration = 1000
                anim.setAnimationListener(HideAfterAnimationListener(audioHolder.view.findViewById(ViewIds.newFileLayer)))
                audioHolder.view.findViewById<View>(ViewIds.newFileLayer).startAnimation(anim)
            } else {
                audioHolder.view.findViewById<View>(ViewIds.newFileLayer).visibility = View.GONE
            }

            val audioView: ImageView = audioHolder.view.findViewById(ViewIds.imageViewIcon)
            val audioName = audioHolder.view.findViewById<TextView>(ViewIds.text_view_name)

            val appInfo = item.first

            val errorRes = R.drawable.ic_audio
            // Center crop, then rounded corners with the gallery_corner dimension as radius and a
            // margin of 0.
            val options = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0, RoundedCornersTransformation.CornerType.ALL))
            audioName.text = appInfo.name
            val mimeType = FileUtils().getMimeType(appInfo)
            if (mimeType == "audio/*") {
                val audioPath = File(appInfo.path)
                var artUri: Uri
                try {
                    val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                    val selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATA + " = ?"
                    val cursor = context.contentResolver.query(uri, projection, selection, arrayOf(audioPath.absolutePath), null)
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))

                        val artworkUri = Uri.parse("content://media/external/audio/albumart")
                        artUri = ContentUris.withAppendedId(artworkUri, albumId)
                        cursor.close()
                    } else {
                        cursor?.close()
                        // A null cursor or no matching row leaves Uri.EMPTY, which marks "no art"
                        // for the checks below.
                        artUri = Uri.EMPTY
                    }
                } catch (e: SQLiteException) {
                    // A SQLiteException from the query counts the same as no match.
                    artUri = Uri.EMPTY
                }

                // The two checks exclude each other: real art loads with the fallback icon on
                // error, and otherwise the icon itself loads.
                if (artUri != Uri.EMPTY) {
                    Glide.with(context)
                        .load(artUri)
                        .error(errorRes)
                        .apply(bitmapTransform(options))
                        .into(audioView)
                }

                if (artUri == Uri.EMPTY) {
                    Glide.with(context)
                        .load(errorRes)
                        .apply(bitmapTransform(options))
                        .into(audioView)
                }

            } else {
                // If Glide cannot decode the file at this path, the audio icon is shown instead.
                Glide.with(context)
                    .load(appInfo.path)
                    .error(errorRes)
                    .apply(bitmapTransform(options))
                    .into(audioView)
            }

            // set date section only for new date instances
            if ((audioHolder.getRealPosition() != 0 && audioData.mediaFiles[audioHolder.getRealPosition() - 1].date == item.date) || item.date.length <= 0) {
                // This branch covers rows whose date matches the previous row's date, or whose
                // date is empty. The first row can only land here with an empty date, and it keeps
                // a visible but blank header; other rows hide it.
                if (audioHolder.getRealPosition() == 0) {
                    audioHolder.view.findViewById<TextView>(ViewIds.date).visibility = View.VISIBLE
                    audioHolder.view.findViewById<TextView>(ViewIds.date).text = ""
                } else {
                    audioHolder.view.findViewById<TextView>(ViewIds.date).visibility = View.GONE
                }
            } else {
                // A new date gets a header reading "today" or "yesterday" when it matches those
                // strings, and the raw date otherwise.
                audioHolder.view.findViewById<TextView>(ViewIds.date).visibility = View.VISIBLE
                audioHolder.view.findViewById<TextView>(ViewIds.date).text = when (item.date) {
                    todayDate -> context.getString(R.string.today)
                    yesterdayDate -> context.getString(R.string.yesterday)
                    else -> item.date
                }
            }

            val duration = audioHolder.view.findViewById<TextView>(ViewIds.text_view_duration)
            // Seconds are the total seconds minus whole minutes: 125000 ms gives 2 and 5, shown as
            // "2:05". Minutes are not wrapped into hours, so 3725000 ms shows "62:05".
            val millis = audioData.mediaFiles[audioHolder.getRealPosition()].first.duration
            val time = String.format("%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
            duration.text = time

            // The menu and long-click listeners are rebuilt on every bind around the current
            // holder.
            audioHolder.view.findViewById<View>(ViewIds.viewClickAreaMenu).setOnClickListener(
                AudioMenuClickListener(audioHolder))
            audioHolder.view.findViewById<View>(ViewIds.viewClickAreaItem).setOnLongClickListener(AudioLongClickListener(audioHolder))

        }
    }

    /**
     * When shouldIntercept returns true, a tap on an item does not start playback.
     */
    interface ClickInterceptor {
        fun shouldIntercept(): Boolean
    }

    /**
     * The tap listener is set once in init and reads getRealPosition when the tap happens, so it
     * follows whichever item is bound at that moment.
     */
    inner class AudioViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Playback needs listener to be a BaseFileListFragment; a null listener does nothing.
            view.findViewById<View>(ViewIds.viewClickAreaItem).setOnClickListener {
                // the listener is the hosting fragment
                if (listener?.shouldIntercept() != true) (listener as BaseFileListFragment?)?.playFile(audioData.mediaFiles[getRealPosition()].first)
            }
        }

        /**
         * The item is read from the current position when the menu opens and captured for every
         * entry. The popup is focusable so it takes key input, and it has elevation only on
         * Lollipop and later. Share, delete and edit pass the codes 0, 1 and 2 to
         * MenuActionListener, and then an event labelled with the file's extension is logged.
         */
        fun showPopupMenu(anchor: View) {
            val item = outer().audioData.mediaFiles[getRealPosition()]

            val layoutInflater = outer().context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val popupView = layoutInflater.inflate(R.layout.popup_gallery, null)
            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                outer().context.resources.getDimensionPixelOffset(R.dimen.gallery_popup_height)
            )
            popupWindow.isFocusable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.elevation = 10f
            }
            popupWindow.showAsDropDown(anchor)

            popupView.findViewById<TextView>(ViewIds.share)
                .setOnClickListener(MenuActionListener(0, this, item, popupWindow))
            popupView.findViewById<TextView>(ViewIds.delete)
                .setOnClickListener(MenuActionListener(1, this, item, popupWindow))
            popupView.findViewById<TextView>(ViewIds.edit)
                .setOnClickListener(MenuActionListener(2, this, item, popupWindow))

            val label = item.first.extension
            val eventTracker = EventTracker(outer().context)
            eventTracker.logEventWithValue(
                "tab_audio",
                label,
                "context",
                "tab_audio",
                "context",
                label,
                null,
                0
            )
        }

        /**
         * Gives listener classes outside the adapter a reference to the enclosing AudioAdapter.
         */
        internal fun outer(): AudioAdapter {
            return this@AudioAdapter
        }

        /**
         * With a header, adapterPosition 3 maps to mediaFiles index 2; without one, positions map
         * directly.
         */
        fun getRealPosition(): Int {
            return if (audioData.downloads.isEmpty()) adapterPosition else adapterPosition - 1
        }

    }

    /**
     * Holds only the row view; onBindViewHolder fills its nested RecyclerView.
     */
    inner class DownloadsViewHolder(val view: View) : RecyclerView.ViewHolder(view)


}
