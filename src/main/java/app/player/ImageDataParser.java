package app.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.sdk.media.data.ImageData;

import org.json.JSONObject;

/**
 * Reads an image object of a JSON banner: "imageLink", "width", "height".
 */
public class ImageDataParser {

    @NonNull
    public final AdSource source;
    @NonNull
    public final Host host;
    @NonNull
    public final Context context;

    public ImageDataParser(@NonNull AdSource source, @NonNull Host host, @NonNull Context context) {
        this.source = source;
        this.host = host;
        this.context = context;
    }

    @Nullable
    public ImageData parseImage(@NonNull JSONObject json, @Nullable String bannerId) {
        String url = json.optString("imageLink");
        if (TextUtils.isEmpty(url)) {
            sendError("no imageLink in image object", "Required field", bannerId);
            return null;
        }
        return new ImageData(url, json.optInt("width"), json.optInt("height"));
    }

    public void sendError(@NonNull String message, @NonNull String type, @Nullable String bannerId) {
        ErrorEvent event = ErrorEvent.create(type);
        event.message = message + ", bannerId = " + bannerId;
        event.hostId = host.id;
        event.url = source.url;
        event.send(context);
    }
}
