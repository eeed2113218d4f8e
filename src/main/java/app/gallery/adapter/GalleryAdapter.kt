/*
 * Shows media files in a RecyclerView as rows of up to two items each, with an optional downloads
 * row at the top that holds its own horizontal list. When state.downloads is non-empty, adapter
 * position 0 is that row, and every media position is shifted down by one; getRealPosition undoes
 * this shift before indexing state.mediaFiles. Binding a media row sets its thumbnails and titles,
 * a date header shown only where the date changes, guide overlays, and click and long-click
 * handlers. Clicks are first checked against the optional ClickInterceptor, then either play the
 * file or open a popup with share, delete and edit actions.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.media.model.AppInfo
import app.media.model.ListType
import app.media.model.MediaAdapterModel
import app.download.tasks.BaseFileListFragment
import app.files.EventTracker
import app.files.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.rensaren.files.App
import com.rensaren.files.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GalleryAdapter(private val context: Context, private val activity: Activity, private val downloadAdapterListener: DownloadsAdapter.DownloadListener, private val itemHeight: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Checked before a popup opens or a file plays; returning true blocks the popup, and it blocks
     * playback on every row except real row 0.
     */
    interface ClickInterceptor {
        fun shouldIntercept(): Boolean
    }

    interface AdapterCallback {
        fun playFile(fileManagerItem: AppInfo)
        fun confirmDelete(fileManagerItem: AppInfo)
        fun showRenameDialog(fileManagerItem: AppInfo, isVideo: Boolean)
        fun shareFile(fileManagerItem: AppInfo, isVideo: Boolean)
    }

    /**
     * Formatted once, when the adapter is built, and compared as strings with row.date, so rows
     * must use the same "dd, MMM yyyy" pattern and locale; these values do not change if the
     * adapter outlives midnight.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))
    /**
     * A single child adapter is reused by the downloads row; its items are replaced on every bind
     * of that row.
     */
    val downloadsAdapter = DownloadsAdapter(context, activity, Glide.with(context))
    var clickInterceptor: ClickInterceptor? = null
    /**
     * Each mediaFiles entry pairs a first item with an optional second one and carries a date
     * string used for the section headers.
     */
    var state = MediaAdapterModel(listOf(), arrayListOf())
        private set
    /**
     * Name of a newly added file; the first row bound with a matching first or second name plays
     * the fade guide once and clears this value.
     */
    var newFileName: String = ""

    /**
     * notifyDataSetChanged rebinds every row, so the date headers, which depend on the previous
     * row, are always recomputed together.
     */
    fun setState(value: MediaAdapterModel) {
        this.state = value
        notifyDataSetChanged()
    }

    /**
     * One extra item for the downloads row; for example, 5 media rows and 2 downloads give 6
     * items, while 5 rows and no downloads give 5.
     */
    override fun getItemCount(): Int {
        return if (state.downloads.isEmpty()) state.mediaFiles.size else state.mediaFiles.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (state.downloads.isNotEmpty() && position == 0) {
            return ListType.DOWNLOADS.ordinal
        }
        return ListType.MEDIA.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ListType.DOWNLOADS.ordinal) {
            // A new horizontal LinearLayoutManager is set on each bind, so the inner list is laid
            // out again from its start.
            val downloadingHolder = holder as DownloadingViewHolder
            downloadsAdapter.setListener(downloadAdapterListener)
            downloadsAdapter.items = state.downloads
            downloadingHolder.root.findViewById<RecyclerView>(ViewIds.downloadsRecycler).apply {
                layoutManager = LinearLayoutManager(this@GalleryAdapter.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = downloadsAdapter
            }
        } else {
            val videoHolder = holder as VideoViewHolder
            val root = videoHolder.root
            if (App.settings.isHighlightedGuide) {
                root.findViewById<View>(ViewIds.rightBg).visibility = View.VISIBLE
                // On the first media row the left background stays hidden while the right one is
                // shown.
                root.findViewById<View>(ViewIds.leftBg).visibility = if (videoHolder.getRealPosition() != 0) View.VISIBLE else View.GONE
            } else {
                root.findViewById<View>(ViewIds.leftBg).visibility = View.GONE
                root.findViewById<View>(ViewIds.rightBg).visibility = View.GONE
            }

            val row = state.mediaFiles[videoHolder.getRealPosition()]

            // Writes the total file count on every media bind: a row with a second item counts 2,
            // otherwise 1, so rows (a,b) and (c,null) store 3.
            context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit().putInt("tab_video_files", state.mediaFiles.fold(0) { acc, item -> acc + (if (item.second != null) 2 else 1) }).apply()

            // Both highlight views are reset first because a recycled holder may still show one
            // from an earlier row.
            root.findViewById<View>(ViewIds.rightDownloadedBg).visibility = View.GONE
            root.findViewById<View>(ViewIds.leftDownloadedBg).visibility = View.GONE
            // The first item is checked before the second, and clearing newFileName before the
            // fade means only one view ever fades for a given name.
            if (row.first.name == newFileName) {
                newFileName = ""
                videoHolder.fadeOutGuide(root.findViewById(ViewIds.leftDownloadedBg))
            } else if (row.second?.name == newFileName) {
                newFileName = ""
                videoHolder.fadeOutGuide(root.findViewById(ViewIds.rightDownloadedBg))
            }

            // Both guide overlays are hidden on every bind, so a guide shown for a recycled row
            // does not carry over.
            videoHolder.bindMedia(root.findViewById(ViewIds.firstImage), root.findViewById(ViewIds.firstTitle), row.first)
            root.findViewById<RelativeLayout>(ViewIds.watchVideoGuideRight).visibility = View.GONE
            root.findViewById<RelativeLayout>(ViewIds.watchVideoGuideLeft).visibility = View.GONE
            if (row.second != null) {
                videoHolder.setSecondMenuVisibility(View.VISIBLE)
                videoHolder.bindMedia(root.findViewById(ViewIds.secondImage), root.findViewById(ViewIds.secondTitle), row.second!!)
            } else {
                videoHolder.setSecondMenuVisibility(View.GONE)
            }
            // && binds before ||, so the header is hidden when the previous row has the same date,
            // or when the date is empty; row 0 with an empty date keeps the header visible but
            // blank.
            if (videoHolder.getRealPosition() != 0 && state.mediaFiles[videoHolder.getRealPosition() - 1].date == row.date || row.date == "") {
                root.apply {
                    if (videoHolder.getRealPosition() == 0) {
                        findViewById<TextView>(ViewIds.date).text = ""
                        findViewById<TextView>(ViewIds.date).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.date).visibility = View.GONE
                    }
                }
            } else {
                root.findViewById<TextView>(ViewIds.date).visibility = View.VISIBLE
                // A date equal to today's or yesterday's formatted string is replaced by the
                // localized word; any other date is shown as stored.
                root.findViewById<TextView>(ViewIds.date).text = when (row.date) {
                    todayDate -> context.getString(R.string.today)
                    yesterdayDate -> context.getString(R.string.yesterday)
                    else -> row.date
                }
            }

            // Both images get the fixed itemHeight, including the second image when it is hidden.
            videoHolder.setImageHeight(root.findViewById(ViewIds.firstImage))
            videoHolder.setImageHeight(root.findViewById(ViewIds.secondImage))

            // Menu and long-click handlers are built again on each bind around this holder, unlike
            // the tap handlers, which are set once in init.
            FunctionClickListener(FirstMenuClickReference(videoHolder)).also {
                root.findViewById<ImageView>(ViewIds.firstMenu).setOnClickListener(it)
            }

            FunctionClickListener(SecondMenuClickReference(videoHolder)).also {
                root.findViewById<ImageView>(ViewIds.secondMenu).setOnClickListener(it)
            }

            FunctionLongClickListener(FirstImageLongClickReference(videoHolder)).also {
                root.findViewById<ImageView>(ViewIds.firstImage).setOnLongClickListener(it)
            }
            FunctionLongClickListener(FirstTitleLongClickReference(videoHolder)).also {
                root.findViewById<TextView>(ViewIds.firstTitle).setOnLongClickListener(it)
            }
            FunctionLongClickListener(SecondImageLongClickReference(videoHolder)).also {
                root.findViewById<ImageView>(ViewIds.secondImage).setOnLongClickListener(it)
            }
            FunctionLongClickListener(SecondTitleLongClickReference(videoHolder)).also {
                root.findViewById<TextView>(ViewIds.secondTitle).setOnLongClickListener(it)
            }
        }
    }

    /**
     * The view type from getItemViewType picks the layout, so only position 0 with pending
     * downloads gets the downloading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ListType.DOWNLOADS.ordinal) {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_downloading, parent, false)
            DownloadingViewHolder(root)
        } else {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_gallery_videos, parent, false)
            VideoViewHolder(root)
        }
    }

    inner class DownloadingViewHolder(val root: View) : RecyclerView.ViewHolder(root)

    inner class VideoViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

        /**
         * Tap handlers are attached once per holder; each looks up its row through getRealPosition
         * at click time, so recycling to another position needs no rebinding.
         */
        init {
            itemView.findViewById<View>(ViewIds.leftBg).setOnClickListener(NoOpClickListener.emptyFirst)
            itemView.findViewById<View>(ViewIds.rightBg).setOnClickListener(NoOpClickListener.emptySecond)

            itemView.findViewById<ImageView>(ViewIds.firstImage).setOnClickListener(VideoClickListener(0, this))
            itemView.findViewById<TextView>(ViewIds.firstTitle).setOnClickListener(VideoClickListener(1, this))
            itemView.findViewById<ImageView>(ViewIds.secondImage).setOnClickListener(VideoClickListener(2, this))
            itemView.findViewById<TextView>(ViewIds.secondTitle).setOnClickListener(VideoClickListener(3, this))

            itemView.findViewById<ImageView>(ViewIds.closeLeftGuide).setOnClickListener(VideoClickListener(4, this))
            itemView.findViewById<ImageView>(ViewIds.closeRightGuide).setOnClickListener(VideoClickListener(5, this))
        }

        /**
         * Gives nested listener classes the enclosing adapter instance.
         */
        internal fun outer(): GalleryAdapter {
            return this@GalleryAdapter
        }

        /**
         * Uses adapterPosition, which can be NO_POSITION (-1) while the holder is detached;
         * subtracting 1 then gives -2, and indexing mediaFiles with it would throw.
         */
        fun getRealPosition(): Int {
            return if (state.downloads.isEmpty()) adapterPosition else adapterPosition - 1
        }

        fun handleItemClick(view: View) {
            if (clickInterceptor == null || clickInterceptor?.shouldIntercept() == false) {
                showPopupMenu(view)
            }
        }

        /**
         * The popup acts on the whole row, so PopupActionListener receives the pair, the clicked
         * view and the popup; indexes 0, 1 and 2 stand for share, delete and edit.
         */
        fun showPopupMenu(view: View) {
            val model = state.mediaFiles[getRealPosition()]
            val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = layoutInflater.inflate(R.layout.popup_gallery, null)

            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelOffset(R.dimen.gallery_popup_height)
            )
            // A focusable PopupWindow takes key input, such as the back key, away from the
            // activity while it is shown.
            popupWindow.isFocusable = true

            // Elevation only exists on PopupWindow from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.elevation = 10.0F
            }
            // Any view other than the first menu, image or title is taken to belong to the second
            // item, whose presence is asserted with !!.
            val item = if (view == itemView.findViewById<ImageView>(ViewIds.firstMenu) || view == itemView.findViewById<ImageView>(ViewIds.firstImage) || view == itemView.findViewById<TextView>(ViewIds.firstTitle)) model.first else model.second!!
            val extension = item.extension

            popupWindow.showAsDropDown(view)
            popupView.findViewById<TextView>(ViewIds.share).setOnClickListener(PopupActionListener(0, this, view, model, popupWindow))

            popupView.findViewById<TextView>(ViewIds.delete).setOnClickListener(PopupActionListener(1, this, view, model, popupWindow))

            popupView.findViewById<TextView>(ViewIds.edit).setOnClickListener(PopupActionListener(2, this, view, model, popupWindow))
            EventTracker(context).logEventWithValue("tab_video", extension, "context", "tab_video", "context", extension, null, 0)
        }

        /**
         * The view becomes visible at once, stays fully opaque for 3 s, then fades to transparent
         * over 1 s; HideViewAnimationListener is given the view for when the animation ends.
         */
        fun fadeOutGuide(v: View) {
            v.visibility = View.VISIBLE
            AlphaAnimation(1.0f, 0.0f).also {
                it.startOffset = 3000L
                it.duration = 1000
                it.setAnimationListener(HideViewAnimationListener(v))
                v.startAnimation(it)
            }
        }

        /**
         * Only changes the existing layout params; it relies on being called during bind, before
         * the row is laid out.
         */
        fun setImageHeight(image: View) {
            image.layoutParams.height = itemHeight
        }

        /**
         * Playback only runs through a non-null interceptor cast to BaseFileListFragment, so with
         * no interceptor set nothing plays; real row 0 skips the intercept check.
         */
        fun openItem(model: AppInfo) {
            if (clickInterceptor == null || clickInterceptor?.shouldIntercept() == false || getRealPosition() == 0) {
                if (clickInterceptor != null) {
                    (clickInterceptor as BaseFileListFragment).playFile(model)
                }
            }
        }

        /**
         * Always returns true, so the long press is consumed even when the interceptor blocks the
         * popup.
         */
        fun onLongClick(view: View): Boolean {
            if (clickInterceptor == null || clickInterceptor?.shouldIntercept() == false) {
                showPopupMenu(view)
            }
            return true
        }

        /**
         * The menu, image and title of the second slot are switched together, so a row without a
         * second item shows none of them.
         */
        fun setSecondMenuVisibility(visibility: Int) {
            itemView.findViewById<ImageView>(ViewIds.secondMenu).visibility = visibility
            itemView.findViewById<ImageView>(ViewIds.secondImage).visibility = visibility
            itemView.findViewById<TextView>(ViewIds.secondTitle).visibility = visibility
        }

        /**
         * Audio files get album art looked up in MediaStore; every other type is loaded by Glide
         * straight from the file path, with a video placeholder on error.
         */
        fun bindMedia(root: ImageView, title: TextView, model: AppInfo) {
            var contentUri = Uri.EMPTY
            // Center crop runs first, then all four corners are rounded with the gallery_corner
            // radius and no margin.
            val options = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0, RoundedCornersTransformation.CornerType.ALL))
            val name = model.name

            title.text = name
            if (FileUtils().getMimeType(model) == "audio/*") {
                try {
                    val file = File(model.path)
                    val musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                    // Only entries flagged as music whose DATA column equals the file's absolute
                    // path match, so the file must be indexed by MediaStore.
                    val selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATA + " = ?"

                    val cursor = context.contentResolver.query(musicUri, projection, selection, arrayOf(file.absolutePath), null)
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        // The album id is appended to the albumart content URI; for example, album
                        // 42 gives .../audio/albumart/42.
                        val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                        val artworkUri = Uri.parse("content://media/external/audio/albumart")
                        val uri = ContentUris.withAppendedId(artworkUri, albumId)
                        contentUri = uri
                        // The cursor is closed in both branches.
                        cursor.close()
                    } else {
                        cursor?.close()
                    }
                } catch (e: SQLiteException) {
                    // no album art, the default artwork is used
                }
                // Glide shows the default audio image if the artwork URI fails to load.
                if (contentUri != Uri.EMPTY) {
                    Glide.with(context).load(contentUri).error(R.drawable.audi_default).apply(bitmapTransform(options)).into(root)
                }
                // This check runs right after starting the artwork request, so the default image
                // is also requested whenever the view has no drawable at this moment.
                if (root.drawable == null || contentUri == Uri.EMPTY) {
                    Glide.with(context).load(R.drawable.audi_default).apply(bitmapTransform(options)).into(root)
                }
            } else {
                Glide.with(context).load(model.path).error(R.drawable.video_default).apply(bitmapTransform(options)).into(root)
            }
        }

        /**
         * Indexes 0 and 1 are the first image and title, 2 and 3 the second image and title, and 4
         * and 5 close the left and right guides.
         */
        inner class VideoClickListener(private val index: Int, private val holder: VideoViewHolder) : View.OnClickListener {
            override fun onClick(view: View) {
                when (index) {
                    4 -> {
                        App.settings.incrementClosedCount()
                        // The animation is cleared before hiding, so a running fade does not keep
                        // the guide drawn.
                        itemView.findViewById<RelativeLayout>(ViewIds.watchVideoGuideLeft).animation = null
                        itemView.findViewById<RelativeLayout>(ViewIds.watchVideoGuideLeft).visibility = View.GONE
                    }
                    5 -> {
                        App.settings.incrementClosedCount()
                        itemView.findViewById<RelativeLayout>(ViewIds.watchVideoGuideRight).animation = null
                        itemView.findViewById<RelativeLayout>(ViewIds.watchVideoGuideRight).visibility = View.GONE
                    }
                    2, 3 -> {
                        // The second slot's views are GONE when the row has no second item, and
                        // GONE views receive no clicks, so this !! is only reached when a second
                        // item exists.
                        holder.openItemFromHolder(state.mediaFiles[holder.getRealPosition()].second!!)
                    }
                    0, 1 -> {
                        holder.openItemFromHolder(state.mediaFiles[holder.getRealPosition()].first)
                    }
                }
            }
        }

        fun openItemFromHolder(model: AppInfo) {
            openItem(model)
        }
    }
}
