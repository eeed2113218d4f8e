/*
 * Room data-access contract storing, deleting and reading browser history entries as
 * KeyValueEntity, either one by URL or all.
 */
package app.store.dao;

import androidx.room.Dao;
import app.media.model.KeyValueEntity;

import java.util.List;

@Dao
public interface BrowserHistoryDao {
    void insertHistory(KeyValueEntity keyValueEntity);

    void delete(KeyValueEntity keyValueEntity);

    KeyValueEntity getByUrl(String url);

    List<KeyValueEntity> getAll();
}
