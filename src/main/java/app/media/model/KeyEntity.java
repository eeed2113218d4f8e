package app.media.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A Room entity holding just a unique string key.
 */
@Entity(tableName = "DocLocalNotification")
public class KeyEntity {
    /**
     * The unique identifier for this record; the primary key.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "mFileName")
    public String key;

    public KeyEntity(@NonNull String key) {
        this.key = key;
    }
}
