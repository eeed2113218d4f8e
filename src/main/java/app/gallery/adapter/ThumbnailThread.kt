/*
 * Extracts a preview frame from a download's file on a background thread and shows it in the
 * holder's image view. The path comes from the adapter's items at the holder's position when the
 * thread runs. The bitmap is handed to Glide on the UI thread.
 */
package app.gallery.adapter

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import app.gallery.adapter.DownloadsAdapter.DownloadViewHolder
import app.ids.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions.bitmapTransform

class ThumbnailThread(private val holder: DownloadViewHolder,
                      private val transformation: MultiTransformation<Bitmap>): Thread() {
    override fun run() {
        try {
            val retriever = MediaMetadataRetriever()

            // getFrameAtTime takes microseconds, so this asks for the sync frame nearest 10
            // seconds.
            val bitmap = try {
                retriever.setDataSource(
                        holder.outer.items[holder.adapterPosition].currentDownloadObject.path,
                        HashMap()
                )

                retriever.getFrameAtTime(
                        10000000L,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
            } finally {
                // Released in finally, so a failing setDataSource does not leave the retriever
                // open.
                retriever.release()
            }

            val activity = holder.outer.activity
            // Nothing is shown when the adapter has no activity, and the placeholder stays.
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    Glide.with(holder.outer.context)
                            .load(bitmap)
                            .apply(bitmapTransform(transformation))
                            .into(holder.view.findViewById<ImageView>(ViewIds.image))
                }
            })
        } catch (e: RuntimeException) {
            // Failures only print a trace, and the row keeps its placeholder.
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
