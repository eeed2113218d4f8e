package app.ads.sdk.models.interstitial.banners;

import androidx.annotation.Nullable;

import app.ads.sdk.media.data.ImageData;

/**
 * One card of a promo banner's carousel.
 */
public class InterstitialAdCard extends InterstitialBanner {
    @Nullable
    public ImageData image;
}
