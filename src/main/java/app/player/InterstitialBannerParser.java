package app.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.sdk.models.interstitial.banners.HtmlBanner;
import app.ads.sdk.models.interstitial.banners.InterstitialAdCard;
import app.ads.sdk.models.interstitial.banners.InterstitialBanner;

import org.json.JSONObject;

/**
 * Reads the fields of a JSON banner (each keeps its value when the key is missing), its statistics,
 * an html banner's source and the cards of a promo banner.
 */
public class InterstitialBannerParser {

    @NonNull
    public final AdSource source;
    @NonNull
    public final Host host;
    @NonNull
    public final Context context;
    @NonNull
    public final CardParser cardParser = new CardParser();

    public InterstitialBannerParser(@NonNull AdSource source, @NonNull Host host, @NonNull Context context) {
        this.source = source;
        this.host = host;
        this.context = context;
    }

    public void parseBanner(@NonNull JSONObject json, @NonNull InterstitialBanner banner) {
        banner.id = json.optString("bannerID", banner.id);
        banner.ctaText = json.optString("ctaText", banner.ctaText);
        banner.title = json.optString("title", banner.title);
        banner.description = json.optString("description", banner.description);
        banner.disclaimer = json.optString("disclaimer", banner.disclaimer);
        banner.rating = (float) json.optDouble("rating", banner.rating);
        banner.votes = json.optInt("votes", banner.votes);
        banner.domain = json.optString("domain", banner.domain);
        banner.category = json.optString("category", banner.category);
        banner.subcategory = json.optString("subcategory", banner.subcategory);
        banner.bundleId = json.optString("bundleId", banner.bundleId);
        banner.urlScheme = json.optString("urlScheme", banner.urlScheme);
        banner.navigationType = json.optString("navigationType", banner.navigationType);
        banner.deeplink = json.optString("deeplink", banner.deeplink);
        banner.advertisingLabel = json.optString("advertisingLabel", banner.advertisingLabel);
        banner.trackingLink = json.optString("trackingLink", banner.trackingLink);
        banner.closeOnClick = json.optBoolean("closeOnClick", banner.closeOnClick);
        banner.allowClose = json.optBoolean("allowClose", banner.allowClose);
        banner.allowCloseDelay = (float) json.optDouble("allowCloseDelay", banner.allowCloseDelay);
        new StatParser(source, host, context).parseStats(banner.statHolder, json, banner.id, -1f);
    }

    /**
     * Reads an html banner; its "source" is required. The markup's mraid.js, when given, is put before it.
     */
    public boolean parseHtmlBanner(@NonNull JSONObject json, @NonNull HtmlBanner banner, @Nullable String mraidJs) {
        parseBanner(json, banner);
        String html = json.optString("source");
        if (TextUtils.isEmpty(html)) {
            sendError("Required field", "no source in html banner", banner.id);
            return false;
        }
        banner.source = TextUtils.isEmpty(mraidJs) ? html : "<script>" + mraidJs + "</script>" + html;
        return true;
    }

    public void sendError(@NonNull String type, @NonNull String message, @Nullable String bannerId) {
        ErrorEvent event = ErrorEvent.create(type);
        event.message = message + ", bannerId = " + bannerId;
        event.hostId = host.id;
        event.url = source.url;
        event.send(context);
    }

    public class CardParser {

        /**
         * Reads a card's own fields over those it took from its banner, and its image.
         */
        public void parse(@NonNull JSONObject json, @NonNull InterstitialAdCard card) {
            parseBanner(json, card);
            JSONObject image = json.optJSONObject("image");
            if (image != null) {
                card.image = new ImageDataParser(source, host, context).parseImage(image, card.id);
            }
        }
    }
}
