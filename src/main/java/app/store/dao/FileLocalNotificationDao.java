/*
 * Room data-access contract for inserting, deleting, listing and finding UsageRecord rows by file
 * name.
 */
package app.store.dao;

import androidx.room.Dao;
import app.media.model.UsageRecord;
import java.util.List;

@Dao
public interface FileLocalNotificationDao {
    void insert(UsageRecord usageRecord);

    void delete(UsageRecord usageRecord);

    List<UsageRecord> getAll();

    UsageRecord getByFileName(String fileName);
}
