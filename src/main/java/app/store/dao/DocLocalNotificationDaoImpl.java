/*
 * Records file names in the DocLocalNotification table and looks one up by name through Room. The
 * insertion adapter binds KeyEntity.key into mFileName, and getByFileName reads that column back
 * into a new KeyEntity, so a name written through the adapter is what the lookup matches. The
 * lookup closes its cursor and releases its pooled query in finally.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.media.model.KeyEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocLocalNotificationDaoImpl implements DocLocalNotificationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<KeyEntity> __insertionAdapterOfDocLocalNotification;

  public DocLocalNotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // A null key is stored as SQL NULL; INSERT OR ABORT throws on a constraint conflict instead of
    // replacing the existing row.
    this.__insertionAdapterOfDocLocalNotification = new EntityInsertionAdapter<KeyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DocLocalNotification`(`mFileName`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    // Constructed but not kept.
    new EntityDeletionOrUpdateAdapter<KeyEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DocLocalNotification` WHERE `mFileName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    // Constructed but not kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DocLocalNotification";
        return _query;
      }
    };
  }

  public KeyEntity getByFileName(String fileName) {
    final String _sql = "SELECT * FROM DocLocalNotification WHERE mFileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes mFileName = NULL false for every row, so a null fileName always yields
    // null.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws IllegalArgumentException if the result has no mFileName column.
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("mFileName");
      final KeyEntity _result;
      // Only the first match is used; with none the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result = new KeyEntity(_tmpKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
