/*
 * Room data-access contract that looks up a KeyEntity by file name.
 */
package app.store.dao;

import androidx.room.Dao;
import app.media.model.KeyEntity;

@Dao
public interface DocLocalNotificationDao {
    KeyEntity getByFileName(String fileName);
}
