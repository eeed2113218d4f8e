package app.player;

import androidx.annotation.NonNull;

public class BaseEvent {
    @NonNull
    public final String key;
    @NonNull
    public final String value;

    public BaseEvent(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }
}
