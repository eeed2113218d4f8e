/*
 * Stores and reads browser-history rows in the BrowserHistoryModel table through Room. Each row
 * pairs a name in mName, taken from KeyValueEntity.value, with a URL in mUrl, taken from
 * KeyValueEntity.key. Writes run a prebuilt adapter inside a transaction, so a throwing insert or
 * delete is rolled back. Reads acquire a pooled query, bind the argument, map cursor rows back
 * into KeyValueEntity, and close the cursor and release the query in finally.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.media.model.KeyValueEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrowserHistoryDaoImpl implements BrowserHistoryDao {
  // Database that every adapter and query in this class runs against; both adapters are built on
  // it in the constructor.
  public final RoomDatabase __db;

  // Binds value to column 1 (mName) and key to column 2 (mUrl); a null field is bound as SQL NULL
  // rather than throwing.
  public final EntityInsertionAdapter<KeyValueEntity> __insertionAdapterOfBrowserHistoryModel;

  // Deletes by mUrl only, so the entity's key fills the single placeholder and its value is
  // ignored.
  public final EntityDeletionOrUpdateAdapter<KeyValueEntity> __deletionAdapterOfBrowserHistoryModel;

  public BrowserHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrowserHistoryModel = new EntityInsertionAdapter<KeyValueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `BrowserHistoryModel`(`mName`,`mUrl`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValueEntity value) {
        if (value.value == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.value);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
      }
    };
    this.__deletionAdapterOfBrowserHistoryModel = new EntityDeletionOrUpdateAdapter<KeyValueEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BrowserHistoryModel` WHERE `mUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValueEntity value) {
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
        final String _query = "DELETE FROM BrowserHistoryModel";
        return _query;
      }
    };
  }

  public void insertHistory(KeyValueEntity keyValueEntity) {
    // If the insert throws, for example INSERT OR ABORT hitting a constraint,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrowserHistoryModel.insert(keyValueEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void delete(KeyValueEntity keyValueEntity) {
    __db.beginTransaction();
    try {
      // The count of matched rows returned by handle is dropped, so deleting a URL that isn't
      // stored does nothing and raises nothing.
      __deletionAdapterOfBrowserHistoryModel.handle(keyValueEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public KeyValueEntity getByUrl(String url) {
    final String _sql = "SELECT * FROM BrowserHistoryModel WHERE mUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, and mUrl = NULL is never true in SQL, so getByUrl(null) returns null
    // even when a row holds a null URL.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("mName");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("mUrl");
      final KeyValueEntity _result;
      // Only the first matching row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result = new KeyValueEntity(_tmpValue,_tmpKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal and the
      // throwing path.
      _cursor.close();
      _statement.release();
    }
  }

  // the pages visited, the latest first (a page visited again was deleted and inserted anew)
  public List<KeyValueEntity> getAll() {
    final String _sql = "SELECT * FROM BrowserHistoryModel ORDER BY rowid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("mName");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("mUrl");
      final List<KeyValueEntity> _result = new ArrayList<KeyValueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new KeyValueEntity(_cursor.getString(_cursorIndexOfValue), _cursor.getString(_cursorIndexOfKey)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
