package app.media.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A simple Room entity representing a key/value pair.  The {@link #key}
 * field is annotated as the primary key and must be unique.  The
 * constructor takes the value first, followed by the key.
 */
@Entity(tableName = "BrowserHistoryModel")
public class KeyValueEntity {
    /**
     * The string value associated with the key.
     */
    @ColumnInfo(name = "mName")
    public String value;

    /**
     * The unique key identifying this record.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "mUrl")
    public String key;

    public KeyValueEntity(String value, String key) {
        this.value = value;
        this.key = key;
    }
}
