package app.player;

import androidx.annotation.NonNull;

/**
 * A media file of an ad (video or image): its url and size.
 */
public class MediaData {
    @NonNull
    public final String url;
    public int width;
    public int height;

    public MediaData(@NonNull String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
