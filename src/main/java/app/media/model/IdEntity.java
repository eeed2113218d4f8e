package app.media.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A Room entity representing a table with a single unique string field,
 * {@link #uuid}, which is the primary key.
 */
@Entity(tableName = "ZipLocalNotification")
public class IdEntity {
    /**
     * Unique identifier for this record; also functions as the primary key.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "mFileName")
    public String uuid;

    public IdEntity(@NonNull String uuid) {
        this.uuid = uuid;
    }
}
