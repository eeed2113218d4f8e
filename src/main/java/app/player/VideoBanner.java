package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.ads.sdk.media.data.ImageData;

/**
 * A video of an ad: its media, duration, statistics, companions and player settings.
 */
public class VideoBanner<T extends MediaData> {
    @Nullable
    public String id;
    @Nullable
    public String type;
    @Nullable
    public String ctaText;
    @Nullable
    public String trackingLink;
    public float duration;
    @NonNull
    public final StatHolder statHolder = new StatHolder();
    @NonNull
    public final ArrayList<Companion> companions = new ArrayList<>();
    @Nullable
    public T mediaData;
    @Nullable
    public ImageData preview;
    @Nullable
    public String closeActionText;
    @Nullable
    public String replayActionText;
    @Nullable
    public String closeDelayActionText;
    public boolean allowReplay;
    public boolean automute;
    public boolean allowBackButton;
    public boolean allowClose;
    public float allowCloseDelay;
    public boolean showPlayerControls;
    public boolean autoplay;
    public boolean hasCtaButton;
    public boolean hasPause;

    @Nullable
    public String getCtaText() {
        return ctaText;
    }
}
