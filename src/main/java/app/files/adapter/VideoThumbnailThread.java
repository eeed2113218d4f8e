/*
 * Takes a frame from the media file at a path on a background thread and shows it, center-cropped,
 * in a given ImageView through Glide on the UI thread. It stops early when the adapter's fragment
 * has no activity or no context. Any runtime or I/O failure is only printed.
 */
package app.files.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;

public class VideoThumbnailThread extends Thread {

    public final DownloadQueueAdapter adapter;

    public final String path;

    public final ImageView imageView;

    public VideoThumbnailThread(DownloadQueueAdapter adapter, String path, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            if (adapter.fragment.getActivity() == null) return;
            if (adapter.fragment.getContext() == null) return;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                retriever.setDataSource(path, new HashMap<>());
                // Frame at the 10 second mark
                bitmap = retriever.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                // Releasing in finally frees the retriever even when setDataSource or frame
                // extraction throws.
                retriever.release();
            }
            // Glide and the ImageView must be driven from the UI thread, so the bitmap is handed
            // over through runOnUiThread.
            adapter.fragment.getActivity().runOnUiThread(() -> Glide.with(adapter.fragment.getContext())
                    .load(bitmap)
                    .centerCrop().into(imageView));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }
}
