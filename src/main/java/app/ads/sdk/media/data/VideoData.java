package app.ads.sdk.media.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.player.MediaData;

/**
 * A video file of an ad.
 */
public class VideoData extends MediaData {

    public VideoData(@NonNull String url, int width, int height) {
        super(url, width, height);
    }

    /**
     * The video whose height is nearest the wanted quality, or null for an empty list.
     */
    @Nullable
    public static VideoData chooseBest(@NonNull List<VideoData> videos, int quality) {
        VideoData best = null;
        for (VideoData video : videos) {
            if (best == null || Math.abs(video.height - quality) < Math.abs(best.height - quality)) {
                best = video;
            }
        }
        return best;
    }
}
