/*
 * Immutable pair of key and value strings, both set once in the constructor.
 */
package app.player;

import androidx.annotation.NonNull;

public class Stat {
    @NonNull
    public final String key;
    @NonNull
    public final String value;

    public Stat(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }

}
