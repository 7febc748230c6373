/*
 * Room-style implementation of StatDao. Every method first calls assertNotSuspendingTransaction.
 * Each write runs between beginTransaction and endTransaction, so an exception skips
 * setTransactionSuccessful and the change rolls back. SQL text and column names come from
 * StringDecoder.decode. Reads map cursor columns onto fresh Stat objects, and the two fixed
 * updates reuse cached compiled statements through acquire and release.
 */
package com.obraren.sceneadsdk.statistics.cache.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class StatDaoImpl implements StatDao {

  private final RoomDatabase database;

  /**
   * Binds the seven Stat fields by position into the insert statement returned by createQuery.
   */
  private final EntityInsertionAdapter<Stat> insertionAdapter;

  /**
   * Compiled once and reused across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement deleteUploadedStatement;

  private final SharedSQLiteStatement resetUploadStatement;

  public StatDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Stat>(database) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stat value) {
        // Bind indexes 1 to 7 must follow the column order of the insert SQL, or values land in
        // the wrong columns.
        stmt.bindLong(1, value.id);
        // bindString does not accept null, so a null string field is bound as SQL NULL.
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.eventName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventName);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.statCacheTime);
        final int _tmp;
        // Booleans are stored as integers, for example uploadEnable true binds 1 and false binds
        // 0.
        _tmp = value.uploadEnable ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.uploadSuccess ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    this.deleteUploadedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        final String _query = StringDecoder.decode("");
        return _query;
      }
    };
    this.resetUploadStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        final String _query = StringDecoder.decode("");
        return _query;
      }
    };
  }

  @Override
  public void insert(final Stat stat) {
    database.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(stat);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Stat> getPendingStats() {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Acquires a pooled query with zero bind arguments; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // The list is pre-sized to the cursor's row count.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        // Any nonzero stored value reads as true, for example 2 becomes true.
        _item.uploadEnable = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markAsUploading(final List<String> stats) {
    database.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders follows the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    // Appends one placeholder per element, for example a list of three ids yields "?,?,?" between
    // the prefix and the suffix.
    StringUtil.appendPlaceholders(_stringBuilder, stats.size());
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // SQLite bind indexes are 1-based, so the first id goes to index 1 and the third to index 3.
    int _argIndex = 1;
    for (String _item : stats) {
      // Null ids are bound as SQL NULL rather than passed to bindString.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void markAsUploaded(final List<String> stats) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    StringUtil.appendPlaceholders(_stringBuilder, stats.size());
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : stats) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int countPending() {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // A count query returns a single row; if the cursor has no first row, the method falls back
      // to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void resetUploadStatus() {
    database.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement when it is free, so repeated calls avoid
    // recompiling.
    final SupportSQLiteStatement _stmt = resetUploadStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing after endTransaction hands the statement back for reuse even if the update
      // threw.
      resetUploadStatement.release(_stmt);
    }
  }

  @Override
  public void deleteUploaded() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteUploadedStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Same release pairing as in resetUploadStatus.
      deleteUploadedStatement.release(_stmt);
    }
  }
}
