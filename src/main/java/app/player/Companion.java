package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A VAST companion: an HTML or image resource shown beside or after the video.
 */
public class Companion {
    @Nullable
    public String id;
    public int width;
    public int height;
    @Nullable
    public String htmlSource;
    @Nullable
    public String imageUrl;
    @Nullable
    public String trackingLink;
    @NonNull
    public final StatHolder statHolder = new StatHolder();
}
