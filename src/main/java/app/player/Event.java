/*
 * Pairs a key and value with a mutable enabled flag that starts false.
 */
package app.player;

import androidx.annotation.NonNull;

public class Event extends BaseEvent {
    public Event(@NonNull String key, @NonNull String value) {
        super(key, value);
    }

    public boolean enabled;
}
