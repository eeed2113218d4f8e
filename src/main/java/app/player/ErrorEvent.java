package app.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An error found in ad markup. The ad service it would be reported to is not part of the app:
 * {@link #send} writes it to the log.
 */
public final class ErrorEvent {
    @NonNull
    public final String type;
    @Nullable
    public String message;
    public int hostId;
    @Nullable
    public String url;
    @Nullable
    public String details;
    @Nullable
    public String source;
    @Nullable
    public String configId;

    public ErrorEvent(@NonNull String type) {
        this.type = type;
    }

    @NonNull
    public static ErrorEvent create(@NonNull String type) {
        return new ErrorEvent(type);
    }

    public void send(@NonNull Context context) {
        Logger.info("error: " + type + ", message = " + message + ", details = " + details + ", hostId = " + hostId
                + ", url = " + url + ", source = " + source + ", configId = " + configId);
    }
}
