package app.store.dao;

import androidx.room.Dao;
import app.media.model.UsageRecord;
import java.util.List;

@Dao
public interface FileLocalNotificationDao {
    void insert(UsageRecord statsRecord);

    void delete(UsageRecord statsRecord);

    List<UsageRecord> getAll();

    UsageRecord getByFileName(String fileName);
}
