/*
 * Room data-access contract listing MediaFile records, finding one by title, and inserting or
 * deleting them.
 */
package app.store.dao;

import androidx.room.Dao;
import app.media.model.MediaFile;
import java.util.List;

@Dao
public interface DownloadObjectDao {
    List<MediaFile> getAll();

    MediaFile getByTitle(String title);

    void insert(MediaFile mediaFile);

    void delete(MediaFile mediaFile);
}
