package app.media.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity keyed by a package name, holding two counters and a
 * timestamp.
 */
@Entity
public class UsageRecord {
    /** Package name; the non-null primary key. */
    @NonNull
    @PrimaryKey
    public String packageName;
    public int    launchCount;
    public int    versionCode;
    public long   timestamp;

    public UsageRecord(@NonNull String packageName, int launchCount, int versionCode, long timestamp) {
        this.packageName = packageName;
        this.launchCount = launchCount;
        this.versionCode = versionCode;
        this.timestamp = timestamp;
    }
}
