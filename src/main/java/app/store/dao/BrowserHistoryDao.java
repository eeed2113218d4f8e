package app.store.dao;

import androidx.room.Dao;
import app.media.model.KeyValueEntity;

@Dao
public interface BrowserHistoryDao {
    void insertHistory(KeyValueEntity keyValueEntity);

    void delete(KeyValueEntity keyValueEntity);

    KeyValueEntity getByUrl(String url);
}
