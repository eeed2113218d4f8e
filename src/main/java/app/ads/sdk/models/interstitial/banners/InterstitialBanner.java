package app.ads.sdk.models.interstitial.banners;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.StatHolder;

/**
 * The fields every fullscreen banner has.
 */
public abstract class InterstitialBanner {
    @Nullable
    public String id;
    @Nullable
    public String ctaText;
    @Nullable
    public String title;
    @Nullable
    public String description;
    @Nullable
    public String disclaimer;
    public float rating;
    public int votes;
    @Nullable
    public String domain;
    @Nullable
    public String category;
    @Nullable
    public String subcategory;
    @Nullable
    public String bundleId;
    @Nullable
    public String urlScheme;
    @Nullable
    public String navigationType;
    @Nullable
    public String deeplink;
    @Nullable
    public String advertisingLabel;
    @Nullable
    public String trackingLink;
    public boolean closeOnClick;
    public boolean allowClose;
    public float allowCloseDelay;
    @NonNull
    public final StatHolder statHolder = new StatHolder();
}
