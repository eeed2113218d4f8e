package app.ads.sdk.models.interstitial.banners;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.ads.sdk.media.data.ImageData;

/**
 * A banner shown as an image, with images for each orientation.
 */
public class ImageBanner extends InterstitialBanner {
    @NonNull
    public final ArrayList<ImageData> portraitImages = new ArrayList<>();
    @NonNull
    public final ArrayList<ImageData> landscapeImages = new ArrayList<>();
}
