package app.ads.sdk.models.interstitial.sections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.ads.sdk.models.interstitial.banners.InterstitialBanner;
import app.player.Stat;

/**
 * What ad markup parses into: the banner to show and the ad's statistics.
 */
public class ParsedAd {
    @NonNull
    public final ArrayList<Stat> statistics = new ArrayList<>();
    @Nullable
    public InterstitialBanner banner;
}
