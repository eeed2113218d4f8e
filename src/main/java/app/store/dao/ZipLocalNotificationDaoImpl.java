/*
 * Records IdEntity values in the ZipLocalNotification table and finds one by that value. insert
 * runs the prebuilt insertion adapter inside a transaction, storing IdEntity.uuid in the mFileName
 * column. getByFileName queries that same column and wraps the result back into an IdEntity,
 * closing its cursor and releasing its pooled query in finally.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.media.model.IdEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZipLocalNotificationDaoImpl implements ZipLocalNotificationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<IdEntity> __insertionAdapterOfZipLocalNotification;

  public ZipLocalNotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // A null uuid is stored as SQL NULL; INSERT OR ABORT throws on a constraint conflict.
    this.__insertionAdapterOfZipLocalNotification = new EntityInsertionAdapter<IdEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ZipLocalNotification`(`mFileName`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IdEntity value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
      }
    };
    // Constructed but not kept.
    new EntityDeletionOrUpdateAdapter<IdEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ZipLocalNotification` WHERE `mFileName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IdEntity value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
      }
    };
    // Constructed but not kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ZipLocalNotification";
        return _query;
      }
    };
  }

  public void insert(IdEntity idEntity) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfZipLocalNotification.insert(idEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public IdEntity getByFileName(String fileName) {
    final String _sql = "SELECT * FROM ZipLocalNotification WHERE mFileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // NULL never equals anything in SQL, so a null fileName returns null.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The mFileName column is read back into uuid, mirroring how insert stored it.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("mFileName");
      final IdEntity _result;
      // Only the first match is used; with none the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result = new IdEntity(_tmpUuid);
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
