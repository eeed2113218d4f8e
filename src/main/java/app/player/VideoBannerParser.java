package app.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Reads the statistics of a JSON video object and reports its errors.
 */
public class VideoBannerParser {

    @NonNull
    public final AdSource source;
    @NonNull
    public final Host host;
    @NonNull
    public final Context context;
    @Nullable
    public String bannerId;

    public VideoBannerParser(@NonNull AdSource source, @NonNull Host host, @NonNull Context context) {
        this.source = source;
        this.host = host;
        this.context = context;
    }

    public void parseSettings(@NonNull JSONObject json, @NonNull VideoBanner banner) {
        new StatParser(source, host, context).parseStats(banner.statHolder, json, banner.id, banner.duration);
    }

    public void sendError(@NonNull String type, @NonNull String message) {
        ErrorEvent event = ErrorEvent.create(type);
        event.message = message + ", bannerId = " + bannerId;
        event.hostId = host.id;
        event.url = source.url;
        event.send(context);
    }
}
