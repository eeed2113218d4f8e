package app.media.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity of a file's local notification, keyed by the file name, holding
 * the notification state, the alarm's request code and the stop time.
 */
@Entity(tableName = "FileLocalNotification")
public class UsageRecord {
    /** File name; the non-null primary key. */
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
