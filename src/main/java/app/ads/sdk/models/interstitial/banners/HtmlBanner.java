package app.ads.sdk.models.interstitial.banners;

import androidx.annotation.Nullable;

/**
 * A banner shown as HTML.
 */
public class HtmlBanner extends InterstitialBanner {
    @Nullable
    public String source;
}
