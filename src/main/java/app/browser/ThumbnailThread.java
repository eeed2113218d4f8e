/*
 * Extracts one frame from a media file on a background thread. It then shows that frame through
 * Glide on the main thread in the given ImageView, which is the fragment's type icon.
 */
package app.browser;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;

public class ThumbnailThread extends Thread {

    public final ImageView imageView;
    public final String source;
    public final DownloadProgressFragment fragment;

    public ThumbnailThread(DownloadProgressFragment fragment, String source, ImageView imageView) {
        this.fragment = fragment;
        this.source = source;
        this.imageView = imageView;
    }

    @Override
    public void run() {

        try {
            // Skips the work when the fragment is detached, because the activity is needed to get
            // back to the main thread.
            if (fragment.getActivity() == null || fragment.getContext() == null)
                return;

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap thumbnail;
            try {
                retriever.setDataSource(source, new HashMap<>());
                // 10000000 microseconds is 10 seconds into the file. OPTION_CLOSEST_SYNC takes the
                // sync frame nearest that time.
                thumbnail = retriever.getFrameAtTime(10000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                // The release sits in finally, so the retriever is freed even when setDataSource
                // or getFrameAtTime throws.
                retriever.release();
            }

            fragment.getActivity().runOnUiThread(() -> {
                Glide.with(fragment.getContext()).load(thumbnail).centerCrop().into(imageView);
            });

        } catch (RuntimeException | IOException e) {
            // Failures such as an unreadable source are only printed, and the icon keeps whatever
            // Glide loaded before.
            e.printStackTrace();

        }

    }
}
