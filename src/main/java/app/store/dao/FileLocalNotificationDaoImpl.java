/*
 * Implements FileLocalNotificationDao over the FileLocalNotification table. UsageRecord fields
 * packageName, launchCount, versionCode and timestamp map to columns mFileName, mState, mId and
 * mStopTimeInMillis, in that order. The constructor builds reusable statement adapters tied to the
 * given database. Insert and delete run those adapters inside a transaction. The two queries
 * acquire a pooled RoomSQLiteQuery, read a Cursor by column name, and release both in finally.
 * mFileName serves as the match column for deletes and single-row lookups.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.media.model.UsageRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileLocalNotificationDaoImpl implements FileLocalNotificationDao {
  // Database that every statement and query here runs against; each adapter built in the
  // constructor is bound to it.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UsageRecord> __insertionAdapterOfUsageRecord;

  public final EntityDeletionOrUpdateAdapter<UsageRecord> __deletionOrUpdateAdapterOfUsageRecord;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public FileLocalNotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsageRecord = new EntityInsertionAdapter<UsageRecord>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a row that breaks a table constraint makes the insert throw, and
        // the enclosing transaction then rolls back.
        return "INSERT OR ABORT INTO `FileLocalNotification`(`mFileName`,`mState`,`mId`,`mStopTimeInMillis`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsageRecord value) {
        // A null packageName is stored as SQL NULL rather than passed to bindString; parameter
        // positions 1 to 4 follow the column list in the query above.
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        stmt.bindLong(2, value.launchCount);
        stmt.bindLong(3, value.versionCode);
        stmt.bindLong(4, value.timestamp);
      }
    };
    // This delete adapter matches on mFileName only, so the other fields of the passed record have
    // no effect.
    this.__deletionOrUpdateAdapterOfUsageRecord = new EntityDeletionOrUpdateAdapter<UsageRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FileLocalNotification` WHERE `mFileName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsageRecord value) {
        // A null packageName binds NULL, and `mFileName = NULL` is never true in SQL, so such a
        // record deletes no row.
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FileLocalNotification";
        return _query;
      }
    };
  }

  public void insert(UsageRecord usageRecord) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsageRecord.insert(usageRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void delete(UsageRecord usageRecord) {
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, which is discarded here, so deleting a row that
      // does not exist is silently a no-op.
      __deletionOrUpdateAdapterOfUsageRecord.handle(usageRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public List<UsageRecord> getAll() {
    final String _sql = "SELECT * FROM FileLocalNotification";
    // No bind arguments. The pooled statement must be released in finally so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looking columns up by name keeps the mapping correct whatever order SELECT * returns them
      // in; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("mFileName");
      final int _cursorIndexOfLaunchCount = _cursor.getColumnIndexOrThrow("mState");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("mId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("mStopTimeInMillis");
      // The list is presized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<UsageRecord> _result = new ArrayList<UsageRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UsageRecord _item;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpLaunchCount;
        _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
        final int _tmpVersionCode;
        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Constructor arguments follow the order file name, state, id, stop time, mirroring the
        // insert binding.
        _item = new UsageRecord(_tmpPackageName,_tmpLaunchCount,_tmpVersionCode,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public UsageRecord getByFileName(String fileName) {
    final String _sql = "SELECT * FROM FileLocalNotification WHERE mFileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fileName binds NULL, which matches no row, so the method returns null in that case.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("mFileName");
      final int _cursorIndexOfLaunchCount = _cursor.getColumnIndexOrThrow("mState");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("mId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("mStopTimeInMillis");
      final UsageRecord _result;
      // Only the first matching row is mapped and any further matches are ignored; with no match
      // the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final int _tmpLaunchCount;
        _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
        final int _tmpVersionCode;
        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new UsageRecord(_tmpPackageName,_tmpLaunchCount,_tmpVersionCode,_tmpTimestamp);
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
