package app.ads.sdk.models.interstitial.banners;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.ads.sdk.media.data.ImageData;
import app.ads.sdk.media.data.VideoData;
import app.player.VideoBanner;

/**
 * A banner with a video (and its end card) or a carousel of cards.
 */
public class PromoBanner extends InterstitialBanner {
    @Nullable
    public VideoBanner<VideoData> videoBanner;
    @Nullable
    public InterstitialBanner endCard;
    public int style;
    public int footerColor;
    public int ctaButtonColor;
    public int ctaButtonTouchColor;
    public int ctaButtonTextColor;
    @Nullable
    public ImageData playIcon;
    @Nullable
    public ImageData storeIcon;
    @NonNull
    public final ArrayList<InterstitialAdCard> cards = new ArrayList<>();
}
