package app.player;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Reads the common fields of a JSON video object: "type", "duration", "ctaText", "trackingLink".
 */
public class BannerParser {

    @NonNull
    public final AdSource source;
    @NonNull
    public final Host host;
    @NonNull
    public final Context context;

    public BannerParser(@NonNull AdSource source, @NonNull Host host, @NonNull Context context) {
        this.source = source;
        this.host = host;
        this.context = context;
    }

    public void parse(@NonNull JSONObject json, @NonNull VideoBanner banner) {
        banner.type = json.optString("type", banner.type);
        banner.duration = (float) json.optDouble("duration", banner.duration);
        banner.ctaText = json.optString("ctaText", banner.ctaText);
        banner.trackingLink = json.optString("trackingLink", banner.trackingLink);
    }
}
