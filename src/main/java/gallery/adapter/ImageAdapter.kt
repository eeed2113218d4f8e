/*
 * Shows image documents in a RecyclerView and opens a tapped image in ImagesActivity.
 * onBindViewHolder sizes each cell to imageSize, loads the file path through Glide with a shared
 * crop-and-round transformation, and shows a date header where a new date starts. The click
 * listener set up in ImageViewHolder cancels any stored local notification for the file, notifies
 * the listener (cast to ImagesFragment) and logs the open. It then passes a window of up to 100
 * content URIs built by buildUriWindow. The images list is read by both binding and clicks, so it
 * must hold the same items the adapter last showed.
 */
package gallery.adapter

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import app.files.EventTracker
import app.files.FileUtils
import app.media.model.DocumentModel
import app.store.dao.FileLocalNotificationDaoImpl
import app.ui.categories.CategoriesFragment
import app.fenvetec.reverse.ImagesFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.google.android.material.snackbar.Snackbar
import com.rensaren.files.App
import com.rensaren.files.R
import com.rensaren.files.activity.ImagesActivity
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver

import kotlinx.android.synthetic.main.recycler_item_image.view.*

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageAdapter(private val context: Context, analyticHelper: EventTracker, val imageSize: Int, private val onImageClickListener: OnImageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once and reused for every cell: CenterCrop runs first, then all four corners are
     * rounded by the gallery_corner dimension.
     */
    private val transformation: MultiTransformation<Bitmap> = MultiTransformation(CenterCrop(),
            RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0, RoundedCornersTransformation.CornerType.ALL))
    /**
     * Both labels are formatted once, when the adapter is created, in the same pattern as the
     * dates they are compared with at bind time.
     */
    private val today = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    private val yesterday = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))

    interface OnImageClickListener {
        fun dismissGuide(): Boolean
    }

    /**
     * Null entries are allowed and are drawn as an empty cell with no date text.
     */
    var images: MutableList<DocumentModel?> = ArrayList()

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ImageViewHolder.
        val imageHolder: ImageViewHolder = holder as ImageViewHolder
        val index: Int = imageHolder.adapterPosition


        val url: String?
        if (images[index] == null) {
            // Only the image and the text are cleared, so the date view keeps whatever visibility
            // a reused holder had.
            imageHolder.view.image.setImageBitmap(null)
            imageHolder.view.date.text = ""
        } else {
            // Stores the count of non-null entries on every bind of a non-null item, so the saved
            // value follows the current list.
            context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit().putInt("tab_images_files", images.count { it != null }).apply()
            // the date header is shown only on the first item and where the date differs from the previous item
            val isNoDateNextTo = index != 0 && (index <= 0 || (images[index - 1] != null && images[index - 1]?.date == images[index]?.date))
            var dateTextSet = false
            // Matching dates are replaced by the localized today or yesterday strings; any other
            // date is shown as stored.
            if (!isNoDateNextTo && images[index]?.date != null && !images[index]?.date.isNullOrEmpty()) {
                imageHolder.view.date.visibility = View.VISIBLE
                imageHolder.view.date.text = when (images[index]?.date) {
                    today -> context.getString(R.string.today)
                    yesterday -> context.getString(R.string.yesterday)
                    else -> images[index]?.date
                }
                dateTextSet = true
            }

            // The first item always keeps a visible (possibly blank) header row, while later items
            // without a header collapse it.
            if (!dateTextSet) {
                if (index == 0) {
                    imageHolder.view.date.visibility = View.VISIBLE
                    imageHolder.view.date.text = ""
                } else imageHolder.view.date.visibility = View.GONE
            }

            imageHolder.view.image.layoutParams.height = imageSize
            imageHolder.view.image.layoutParams.width = imageSize
            (imageHolder.view.image.layoutParams as LinearLayout.LayoutParams).bottomMargin = if (index > (images.size / 3) * 3 - 1) context.resources.getDimensionPixelSize(R.dimen.images_horizontal_margin) else 0
            url = images[index]?.document?.path

            Glide.with(context)
                    .load(url).apply(bitmapTransform(transformation))
                    .into(imageHolder.view.image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_image, parent, false)
        return ImageViewHolder(itemView)
    }

    // Collects the content URIs of at most 100 images around the given index,
    // together with the position of that index inside the collected list.
    private fun buildUriWindow(images: MutableList<DocumentModel?>, index: Int): ImageWindow {
        var imagesSubList: MutableList<DocumentModel?> = ArrayList()
        var uriIndex = index
        if (images.size < 100) {
            for (item in images)
                imagesSubList.add(item)
        } else if (index < 50) {
            images.forEachIndexed { i, item ->
                if (i < 100)
                    imagesSubList.add(item)
            }
        } else if (images.size - index < 50) {
            images.forEachIndexed { i, item ->
                if (i > images.size - 100)
                    imagesSubList.add(item)
            }
            uriIndex = 99 - (images.size - index)
        } else {
            images.forEachIndexed { i, item ->
                if (i > index - 50 && i < index + 50)
                    imagesSubList.add(item)
            }
            uriIndex = 49
        }

        // The array always has 100 slots. Slots past the copied items, and slots for null items,
        // stay null.
        val uriList = arrayOfNulls<String>(100)
        var uriIterator = 0
        for (image in imagesSubList) {
            if (uriIterator < 0)
                throw ArithmeticException("Index overflow has happened.")
            if (image != null)
                // A non-null item must have a document with a non-null path, or the !! operators
                // throw here.
                uriList[uriIterator] = FileProvider.getUriForFile(context, "com.rensaren.files.provider", File(image.document!!.path!!)).toString()
            uriIterator++
        }

        return ImageWindow(uriList, uriIndex)
    }

    /**
     * Carries the URI array together with the index that the viewer should open first.
     */
    private class ImageWindow(var imageList: Array<String?>, var position: Int)

    inner class ImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                    (onImageClickListener as ImagesFragment).dismissGuide()
                    // Taps on an item with no path do nothing beyond dismissing the guide.
                    val versionName: String? = images[this@ImageViewHolder.adapterPosition]?.document?.path ?: return@setOnClickListener
                    this@ImageViewHolder.resetState()
                    val file = File(versionName)
                    val newIntent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.rensaren.files.provider", file))
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val contentUri = FileProvider.getUriForFile(context, "com.rensaren.files.provider", file)
                    newIntent.setDataAndType(contentUri, FileUtils().getMimeType(images[this@ImageViewHolder.adapterPosition]!!.document))

                    val fileLocalNotificationDaoImpl = (App.instance.getDatabase().fileLocalNotificationDao() as FileLocalNotificationDaoImpl)
                    // Looks up a stored local notification by the file's name only, not its full
                    // path.
                    val existingFileLocalNotification = fileLocalNotificationDaoImpl.getByFileName(file.name)
                    // cancel pending notification for this file if any
                    if (existingFileLocalNotification != null) {
                        // The alarm is found again by rebuilding an equal PendingIntent, meaning
                        // the same receiver class and the request code stored as versionCode. The
                        // row is deleted only after the alarm is cancelled.
                        val requestCode = existingFileLocalNotification.versionCode
                        val intent = Intent(context, LocalNotificationBroadcastReceiver::class.java)
                        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        alarm.cancel(pendingIntent)
                        fileLocalNotificationDaoImpl.delete(existingFileLocalNotification)
                    }

                    val fragmentImages = onImageClickListener as ImagesFragment
                    val packageName = images[this@ImageViewHolder.adapterPosition]!!.document!!.name
                    val fileExtension = images[this@ImageViewHolder.adapterPosition]!!.document!!.extension

                    // These fragment calls hide the guide UI, bump the opened-file counter and log
                    // the open with the file's extension.
                    fragmentImages.apply {
                        hideGuideBackground()
                        (listener as CategoriesFragment?)?.hideGuide()

                        App.settings.incrementFileOpenedCount()

                        logEvent("play", "tab_images", fileExtension)
                        // Tracking runs only while the fragment is attached to an activity.
                        activity?.let { trackFileOpened(packageName, it) }
                    }

                    try {
                        // The window is built from the holder's current adapter position, so it
                        // matches the item whose path was read above.
                        val window = buildUriWindow(images, adapterPosition)

                        // ImagesActivity gets the URI array, the start index inside it, and the
                        // tab identifiers it reads back as extras.
                        context.startActivity(Intent(context, ImagesActivity::class.java).run {
                            putExtra("calling_tab_index", 3)
                            putExtra("list_uris", window.imageList)
                            putExtra("position", window.position)
                            putExtra("senderTab", "images")
                            this
                        })
                    } catch (e: ActivityNotFoundException) {
                        // If no activity can handle the launch, a short Snackbar is shown on the
                        // tapped cell instead of crashing.
                        Snackbar.make(view, R.string.no_application, Snackbar.LENGTH_SHORT).show()
                    }
                }
        }

        fun resetState() {

        }
    }


}
