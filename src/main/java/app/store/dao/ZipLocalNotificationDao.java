/*
 * Room data-access contract that finds an IdEntity by file name or inserts one.
 */
package app.store.dao;

import androidx.room.Dao;
import app.media.model.IdEntity;

@Dao
public interface ZipLocalNotificationDao {
    IdEntity getByFileName(String fileName);

    void insert(IdEntity idEntity);
}
