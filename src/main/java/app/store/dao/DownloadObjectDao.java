package app.store.dao;

import androidx.room.Dao;

@Dao
public interface DownloadObjectDao {
}
