/*
 * Persists MediaFile objects in the DownloadObject table through Room and reads them back. Each
 * field is bound to a column with a different name (path to url, title to parentUrl, artist to
 * name, album to subname, isVideo to noAudio, mimeType to title, uri to image). getAll and
 * getByTitle read those columns by name, then set selected and rowId after the constructor call.
 * Insert and delete run their adapter inside a transaction that rolls back if the statement
 * throws. Both reads close the cursor and release the pooled query in finally.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.media.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadObjectDaoImpl implements DownloadObjectDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MediaFile> __insertionAdapterOfMediaFile;

  public final EntityDeletionOrUpdateAdapter<MediaFile> __deletionAdapterOfMediaFile;

  public DownloadObjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaFile = new EntityInsertionAdapter<MediaFile>(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0), so a rowId of 0 is inserted as NULL while
        // a rowId of 7 is inserted as 7.
        return "INSERT OR ABORT INTO `DownloadObject`(`url`,`parentUrl`,`name`,`subname`,`noAudio`,`title`,`image`,`filesize`,`duration`,`isCanceled`,`isDeleted`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaFile value) {
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.artist == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.artist);
        }
        if (value.album == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.album);
        }
        // Booleans are stored as integers: true binds 1 and false binds 0.
        final int _tmp;
        _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.mimeType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mimeType);
        }
        if (value.uri == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.uri);
        }
        // Column 8 (filesize) takes value.duration as a long, and column 9 (duration) takes
        // value.thumbnail as a string.
        stmt.bindLong(8, value.duration);
        if (value.thumbnail == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.thumbnail);
        }
        // Column 10 (isCanceled) stores favorite, and column 11 (isDeleted) stores selected.
        final int _tmp_1;
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.selected ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // rowId is bound last and fills the nullif placeholder.
        stmt.bindLong(12, value.rowId);
      }
    };
    this.__deletionAdapterOfMediaFile = new EntityDeletionOrUpdateAdapter<MediaFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DownloadObject` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaFile value) {
        // Only rowId identifies the row, so the MediaFile must carry the id read back by getAll or
        // getByTitle; insert never writes an id back into the object.
        stmt.bindLong(1, value.rowId);
      }
    };
  }

  public void insert(MediaFile mediaFile) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaFile.insert(mediaFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void delete(MediaFile mediaFile) {
    __db.beginTransaction();
    try {
      // The affected-row count from handle is ignored, so an unknown id deletes nothing without
      // error.
      __deletionAdapterOfMediaFile.handle(mediaFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public List<MediaFile> getAll() {
    // SQLite table names are case-insensitive, so downloadObject names the same table the adapters
    // write to.
    final String _sql = "SELECT * FROM downloadObject";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("parentUrl");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("subname");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("noAudio");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("filesize");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("isCanceled");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("isDeleted");
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final List<MediaFile> _result = new ArrayList<MediaFile>(_cursor.getCount());
      // Each row becomes one MediaFile; an empty table yields an empty list, never null.
      while(_cursor.moveToNext()) {
        final MediaFile _item;
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        final boolean _tmpIsVideo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        // Any non-zero integer reads as true, so a stored 1 or 2 both give isVideo true.
        _tmpIsVideo = _tmp != 0;
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final long _tmpSize;
        // filesize is read as a long into the constructor's size position, and the duration column
        // is read back as a string.
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final boolean _tmpThumbnail;
        final int _tmp_1;
        // isCanceled is read as a boolean and passed as the constructor's last argument.
        _tmp_1 = _cursor.getInt(_cursorIndexOfThumbnail);
        _tmpThumbnail = _tmp_1 != 0;
        _item = new MediaFile(_tmpPath,_tmpTitle,_tmpArtist,_tmpAlbum,_tmpIsVideo,_tmpMimeType,_tmpUri,_tmpSize,_tmpDuration,_tmpThumbnail);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        // isDeleted goes to selected and is assigned after the constructor call, as is rowId,
        // because that call passes neither.
        _item.selected = _tmpFavorite;
        final int _tmpRowId;
        // The id read here goes into rowId, which delete later binds.
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public MediaFile getByTitle(String title) {
    // The title column is filled from mimeType on insert, so this matches what a MediaFile held as
    // mimeType; a null title binds NULL and matches nothing.
    final String _sql = "SELECT * FROM downloadObject WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("parentUrl");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("subname");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("noAudio");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("filesize");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("isCanceled");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("isDeleted");
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final MediaFile _result;
      // Only the first matching row is mapped, in the same way as in getAll; with no match the
      // result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        final boolean _tmpIsVideo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp != 0;
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final boolean _tmpThumbnail;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfThumbnail);
        _tmpThumbnail = _tmp_1 != 0;
        _result = new MediaFile(_tmpPath,_tmpTitle,_tmpArtist,_tmpAlbum,_tmpIsVideo,_tmpMimeType,_tmpUri,_tmpSize,_tmpDuration,_tmpThumbnail);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _result.selected = _tmpFavorite;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _result.rowId = _tmpRowId;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to Room's pool, also when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
