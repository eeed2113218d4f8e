package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The ad slot markup is loaded for: its id, its format (the section of JSON markup to read)
 * and the preferred video height.
 */
public final class Host {
    public final int id;
    @NonNull
    public final String format;
    @Nullable
    public String hostName;
    public int videoQuality = 360;

    public Host(int id, @NonNull String format) {
        this.id = id;
        this.format = format;
    }
}
