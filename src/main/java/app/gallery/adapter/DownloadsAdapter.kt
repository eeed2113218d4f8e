/*
 * Binds a list of download entries into margined rows that show a progress bar, a percentage, a
 * remaining-time text, a title and a thumbnail, with a popup menu for each row. Progress is pushed
 * in from outside through updateCurrentHolder. That call refreshes only the holder remembered for
 * position 0, and rebinds everything when no holder is stored. The holder is stored whenever
 * position 0 is bound, and it is cleared when the list is empty or its progress reaches 100. Video
 * rows start a ThumbnailThread, which reads a frame off the UI thread and hands it back to Glide
 * through the activity.
 */
package app.gallery.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import app.ids.ViewIds
import app.media.model.DownloadedLiveDataObject
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.rensaren.files.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DownloadPopupClickListener

/**
 * The activity may be null, and ThumbnailThread then skips showing the extracted frame; the
 * request manager loads the placeholder drawables in loadImage.
 */
class DownloadsAdapter(val context: Context,
                       val activity: Activity?,
                       private val requestManager: RequestManager) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // the items to be shown; setting them updates the recycler view
    var items: List<DownloadedLiveDataObject> = emptyList()
        set(value) {
            field = value
            // Every replacement rebinds all rows, so currentHolder is picked up again when
            // position 0 is bound.
            notifyDataSetChanged()
        }

    // holder of the first item, used for progress updating
    var currentHolder: DownloadViewHolder? = null

    /**
     * The setter is private, so it changes only through setListener.
     */
    var listener: DownloadListener? = null
        private set

    override fun getItemCount(): Int {
        // Clearing here makes updateCurrentHolder fall back to notifyDataSetChanged once the list
        // is empty, instead of updating a stale row.
        if (items.isEmpty()) {
            currentHolder = null
        }

        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the row at position 0 receives live progress updates; other rows show progress only
        // when rebound.
        if (position == 0) {
            currentHolder = holder as DownloadViewHolder
        }

        holder as DownloadViewHolder

        val layout = holder.view.findViewById<LinearLayout>(ViewIds.content)
        val layoutParams = layout.layoutParams as LinearLayout.LayoutParams
        val pos = holder.adapterPosition
        // The first row gets the wider start margin and no end margin. The last row gets the
        // regular start margin plus the wider end margin, and the others get only the regular
        // start margin. With a single item, position 0 wins, so it has no end margin.
        if (pos == 0) {
            layoutParams.marginStart = context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_start_margin)
            layoutParams.marginEnd = 0
        } else if (pos == itemCount-1) {
            layoutParams.marginStart = context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_margin)
            layoutParams.marginEnd = context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_start_margin)
        } else {
            layoutParams.marginStart = context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_margin)
            layoutParams.marginEnd = 0
        }

        // Before Lollipop there is no progressTintList, so the drawable is mutated first to keep
        // the color filter from reaching other bars built from the same resource, then tinted
        // green.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val progressDrawable = holder.view.findViewById<ProgressBar>(ViewIds.progress).progressDrawable.mutate()
            progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.greenProgress), PorterDuff.Mode.SRC_IN)
            holder.view.findViewById<ProgressBar>(ViewIds.progress).progressDrawable = progressDrawable
        } else {
            holder.view.findViewById<ProgressBar>(ViewIds.progress).progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.greenProgress))
        }

        val item = items[holder.adapterPosition]

        // A set favorite flag is shown as a canceled download: zero progress, empty time text and
        // no progress update.
        if (item.currentDownloadObject.favorite) {
            holder.view.findViewById<TextView>(ViewIds.percentage).text = context.getString(R.string.canceled)
            holder.view.findViewById<TextView>(ViewIds.timeToLeft).text = ""
            holder.view.findViewById<ProgressBar>(ViewIds.progress).progress = 0
        } else {
            holder.updateProgress()

            when {
                // Only this exact count value shows the calculating text instead of a time.
                item.count == -456804802L -> holder.view.findViewById<TextView>(ViewIds.timeToLeft).text = context.getString(R.string.calculate_the_time)
                // count is treated as milliseconds, so 45000 shows 45 seconds. Long division
                // truncates toward zero: -500 yields 0 and takes the else branch, while -1500
                // yields -1 and is shown as 0 seconds.
                item.count <= 60000 -> {
                    val timeDivided = item.count / 1000
                    if (timeDivided < 0) {
                        holder.view.findViewById<TextView>(ViewIds.timeToLeft).text = context.getString(R.string.time_in_seconds, 0.toString())
                    } else {
                        holder.view.findViewById<TextView>(ViewIds.timeToLeft).text = context.getString(R.string.time_in_seconds, (item.count / 1000).toString())
                    }
                }
                // Splits the count into whole minutes and leftover seconds: 75000 gives 1 minute
                // and (75000 - 60000) / 1000 = 15 seconds.
                item.count > 60000 -> {
                    val minutes = (item.count / 1000 / 60).toInt()
                    holder.view.findViewById<TextView>(ViewIds.timeToLeft).text = context.getString(R.string.time_in_minutes, minutes.toString(), ((item.count - minutes*60000 ) / 1000).toString())
                }
            }
        }

        // When the row already shows this title, only the text is reassigned. The image and
        // listeners are set up only when the title differs, so repeated binds of the same item do
        // not restart thumbnail extraction.
        if (holder.view.findViewById<TextView>(ViewIds.title).text == item.title) {
            holder.view.findViewById<TextView>(ViewIds.title).text = item.title
        } else {
            holder.view.findViewById<TextView>(ViewIds.title).text = item.title

            // Center crop runs first, then all corners are rounded with the gallery corner radius
            // and zero margin; the same transformation serves the placeholder and the extracted
            // frame.
            val transformation = MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(context.resources.getDimensionPixelSize(R.dimen.gallery_corner),
                            0, RoundedCornersTransformation.CornerType.ALL)
            )

            val fileUtils = FileUtils()

            // MP3 entries keep the audio placeholder; other entries show the video placeholder
            // until the thread replaces it with a frame.
            if (fileUtils.isMp3(item.currentDownloadObject)) {
                holder.loadImage(R.drawable.audi_default, transformation)
            } else {
                holder.loadImage(R.drawable.video_default, transformation)

                // A new thread starts on each such bind, and it looks up the item by the holder's
                // position when it runs, not by the item read here.
                val thumbnailThread = ThumbnailThread(holder, transformation)
                thumbnailThread.start()
            }

            // The menu icon and a long press on the content both open the same popup.
            holder.view.findViewById<ImageView>(ViewIds.menu).setOnClickListener {
                holder.showMenu(it)
            }

            holder.view.findViewById<LinearLayout>(ViewIds.content).setOnLongClickListener {
                holder.showMenu(it)
                true
            }
        }
    }

    /**
     * Inflates without attaching, since RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater
                .from(context)
                .inflate(R.layout.recycler_item_gallery_dowloading_item, parent, false)

        return DownloadViewHolder(v)
    }

    fun setListener(listener: DownloadListener?) {
        this.listener = listener
    }


    /**
     * Updates only the stored first-row holder when one exists; otherwise rebinds everything,
     * which stores the holder again if the list is not empty.
     */
    fun updateCurrentHolder() {
        if (currentHolder != null)
            currentHolder?.updateProgress()
        else
            notifyDataSetChanged()
    }


    interface DownloadListener

    /**
     * An inner class, so it can read the adapter's items, currentHolder, context and
     * requestManager.
     */
    inner class DownloadViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        // the adapter this holder belongs to
        val outer: DownloadsAdapter
            get() = this@DownloadsAdapter

        fun updateProgress() {
            // adapterPosition is -1 (NO_POSITION) when the holder is not bound to an item, so
            // nothing is read then.
            if (adapterPosition >= 0) {
                val item = items[adapterPosition]

                // Reaching 100 drops this holder, so the next updateCurrentHolder call rebinds all
                // rows and picks up whichever item is now at position 0.
                if (item.progress == 100)
                    currentHolder = null

                view.findViewById<ProgressBar>(ViewIds.progress).progress = item.progress
                view.findViewById<TextView>(ViewIds.percentage).text = item.progress.toString() + " %"
            }
        }

        fun loadImage(@DrawableRes resId: Int, transformation: MultiTransformation<Bitmap>) {
            requestManager
                    .load(resId)
                    .apply(bitmapTransform(transformation))
                    .into(view.findViewById<ImageView>(ViewIds.image))
        }

        /**
         * Builds a new popup under the clicked view on every call; it is made focusable so it
         * receives key events.
         */
        fun showMenu(v: View) {
            val popUpInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popUpLayout = popUpInflater.inflate(R.layout.popup_downloads, null)
            val popUp = PopupWindow(popUpLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            popUp.isFocusable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation exists only from Lollipop on.
                popUp.elevation = 10f
            }

            popUp.showAsDropDown(v)

            // If download was canceled by the user
            if (items[adapterPosition].currentDownloadObject.favorite) {
                // Canceled items offer only restart. Otherwise restart is hidden, and cancel is
                // offered only on the first row, the one whose progress is tracked.
                popUpLayout.findViewById<TextView>(ViewIds.restart).visibility = View.VISIBLE
                popUpLayout.findViewById<TextView>(ViewIds.cancel).visibility = View.GONE
            } else {
                popUpLayout.findViewById<TextView>(ViewIds.restart).visibility = View.GONE
                if (adapterPosition == 0) {
                    popUpLayout.findViewById<TextView>(ViewIds.cancel).visibility = View.VISIBLE
                } else {
                    popUpLayout.findViewById<TextView>(ViewIds.cancel).visibility = View.GONE
                }
            }

            // Cancel, delete and restart share one listener type, told apart by the codes 0, 1 and
            // 2, and each gets this holder and the popup.
            popUpLayout.findViewById<TextView>(ViewIds.cancel).setOnClickListener(DownloadPopupClickListener(0, this, popUp))

            popUpLayout.findViewById<TextView>(ViewIds.delete).setOnClickListener(DownloadPopupClickListener(1, this, popUp))

            popUpLayout.findViewById<TextView>(ViewIds.restart).setOnClickListener(DownloadPopupClickListener(2, this, popUp))
        }

        fun dismissPopup(popUp: PopupWindow) {
            popUp.dismiss()

            // Rebinds all rows after closing, so any change the chosen action made to the items
            // shows up.
            notifyDataSetChanged()
        }
    }
}
