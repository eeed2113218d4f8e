package app.media.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity keyed by a package name, holding two counters and a
 * timestamp.
 */
@Entity(tableName = "FileLocalNotification")
public class UsageRecord {
    /** Package name; the non-null primary key. */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "mFileName")
    public String packageName;
    @ColumnInfo(name = "mState")
    public int    launchCount;
    @ColumnInfo(name = "mId")
    public int    versionCode;
    @ColumnInfo(name = "mStopTimeInMillis")
    public long   timestamp;

    public UsageRecord(@NonNull String packageName, int launchCount, int versionCode, long timestamp) {
        this.packageName = packageName;
        this.launchCount = launchCount;
        this.versionCode = versionCode;
        this.timestamp = timestamp;
    }
}
