/*
 * Reads and writes rows of the viewhistory table through a RoomDatabase, mapping each row's five
 * columns (viewId, viewKey, viewType, data, viewTime) to and from ViewHistoryItem. The constructor
 * builds one insertion adapter, one update adapter and reusable delete statements, all tied to the
 * same database, and the methods borrow them on each call. Writes run inside a transaction that is
 * marked successful only after the statement has run, so an exception rolls it back. Reads bind
 * their arguments to a pooled query, walk the cursor, and close and release both in finally. Each
 * overridden method blocks and first checks that it is not running inside a suspending
 * transaction.
 */
package com.melvadex.syrotro.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewHistoryDaoImpl implements ViewHistoryDao {
  // Database that owns every adapter and shared statement below and supplies the transaction each
  // write runs in.
  public final RoomDatabase __db;

  // Compiles its INSERT once and reuses it for every insert call on this DAO.
  public final EntityInsertionAdapter<ViewHistoryItem> __insertionAdapterOfViewHistoryItem;

  // Writes every column of an item onto the row whose viewId equals the item's id.
  public final EntityDeletionOrUpdateAdapter<ViewHistoryItem> __updateAdapterOfViewHistoryItem;

  // Shared compiled DELETE statements; each must be acquired before binding and released
  // afterwards so the next caller can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByTypeAndKey;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByTypeAndKeyPrefix;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public ViewHistoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewHistoryItem = new EntityInsertionAdapter<ViewHistoryItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a viewId of 0 into NULL, so 0 is never written as an id from this path,
        // while any other id is written as given. OR REPLACE deletes any row that clashes on a
        // unique constraint before writing the new one, so inserting an existing id overwrites
        // that row instead of failing.
        return "INSERT OR REPLACE INTO `viewhistory` (`viewId`,`viewKey`,`viewType`,`data`,`viewTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ViewHistoryItem entity) {
        // Parameter indexes follow the column list in the query (1 = viewId through 5 = viewTime).
        // Nullable strings are bound with bindNull rather than passed to bindString as null.
        statement.bindLong(1, entity.getViewId());
        if (entity.getViewKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getViewKey());
        }
        if (entity.getViewType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getViewType());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getData());
        }
        // viewTime is stored as a plain long; getByKeyPrefix reads it as milliseconds since the
        // Unix epoch.
        statement.bindLong(5, entity.getViewTime());
      }
    };
    this.__updateAdapterOfViewHistoryItem = new EntityDeletionOrUpdateAdapter<ViewHistoryItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. An item whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `viewhistory` SET `viewId` = ?,`viewKey` = ?,`viewType` = ?,`data` = ?,`viewTime` = ? WHERE `viewId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ViewHistoryItem entity) {
        statement.bindLong(1, entity.getViewId());
        if (entity.getViewKey() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getViewKey());
        }
        if (entity.getViewType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getViewType());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getData());
        }
        statement.bindLong(5, entity.getViewTime());
        // The sixth parameter feeds the WHERE clause with the same id as the first, so the row
        // keeps its viewId.
        statement.bindLong(6, entity.getViewId());
      }
    };
    this.__preparedStmtOfDeleteByTypeAndKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Exact match on both columns. Binding NULL for either makes the comparison never true, so
        // nothing is deleted.
        final String _query = "DELETE FROM viewhistory WHERE viewType = ? AND viewKey = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTypeAndKeyPrefix = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The bound prefix is joined with '%', so a prefix of ab matches keys ab, abc and ab-1.
        // Any % or _ inside the prefix also acts as a wildcard, and SQLite LIKE ignores ASCII case
        // by default.
        final String _query = "DELETE FROM viewhistory WHERE viewType = ? AND viewKey LIKE ? || '%'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row of one type whatever its key or time.
        final String _query = "DELETE FROM viewhistory WHERE viewType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM viewhistory WHERE viewType = ? AND viewTime < ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps directly to a long or a String.
    return Collections.emptyList();
  }

  @Override
  public void insert(final ViewHistoryItem item) {
    // Fails fast if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewHistoryItem.insert(item);
      // Without this call endTransaction would roll back the insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ViewHistoryItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item and runs the UPDATE. Its count of changed rows is not returned to
      // the caller.
      __updateAdapterOfViewHistoryItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKey(final String viewType, final String viewKey) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; release in the outer finally hands it back even if
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeAndKey.acquire();
    int _argIndex = 1;
    // A null type binds SQL NULL, and viewType = NULL never matches, so a null argument deletes
    // nothing.
    if (viewType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewType);
    }
    _argIndex = 2;
    if (viewKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewKey);
    }
    // The inner try ends the transaction, committing only if executeUpdateDelete succeeded. The
    // outer try then releases the statement after the transaction is closed.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByTypeAndKey.release(_stmt);
    }
  }

  @Override
  public void deleteByKeyPrefix(final String viewType, final String keyPrefix) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, transaction and release steps as deleteByKey, but the second argument is
    // a prefix matched with LIKE.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeAndKeyPrefix.acquire();
    int _argIndex = 1;
    if (viewType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewType);
    }
    _argIndex = 2;
    // A null prefix makes the concatenation NULL, so LIKE matches no row and nothing is deleted.
    if (keyPrefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyPrefix);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByTypeAndKeyPrefix.release(_stmt);
    }
  }

  @Override
  public void deleteAllByType(final String viewType) {
    __db.assertNotSuspendingTransaction();
    // Single-argument variant: clears every entry of one view type in one transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    if (viewType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, viewType);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public List<ViewHistoryItem> getAllByType(final String viewType) {
    // Newest entries come first. A null type binds NULL and yields an empty list.
    final String _sql = "SELECT * FROM viewhistory WHERE viewType = ? ORDER BY viewTime DESC";
    // The pooled query must be told how many arguments it has, which must equal the number of ?
    // placeholders (one here).
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied and null passes no cancellation signal. The query runs
    // outside any transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks each column up by name once before the loop, and throws if the table lacks one, so a
      // missing column fails loudly instead of reading the wrong field.
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfViewKey = CursorUtil.getColumnIndexOrThrow(_cursor, "viewKey");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewTime");
      // Sizes the list to the row count so adding every row never grows it.
      final List<ViewHistoryItem> _result = new ArrayList<ViewHistoryItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ViewHistoryItem _item;
        final long _tmpViewId;
        // getLong returns 0 for a NULL id or time, while the three string columns are checked with
        // isNull so they stay null.
        _tmpViewId = _cursor.getLong(_cursorIndexOfViewId);
        final String _tmpViewKey;
        if (_cursor.isNull(_cursorIndexOfViewKey)) {
          _tmpViewKey = null;
        } else {
          _tmpViewKey = _cursor.getString(_cursorIndexOfViewKey);
        }
        final String _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpViewTime;
        _tmpViewTime = _cursor.getLong(_cursorIndexOfViewTime);
        _item = new ViewHistoryItem(_tmpViewId,_tmpViewKey,_tmpViewType,_tmpData,_tmpViewTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ViewHistoryItem> getPage(final String viewType, final int limit, final int offset) {
    // Pages run newest-first: limit 20 with offset 40 skips the 40 newest rows and returns rows 41
    // to 60, or fewer near the end.
    final String _sql = "SELECT * FROM viewhistory WHERE viewType = ? ORDER BY viewTime DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    _argIndex = 2;
    // Limit and offset are bound as plain numbers. In SQLite a negative LIMIT means no limit.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfViewKey = CursorUtil.getColumnIndexOrThrow(_cursor, "viewKey");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewTime");
      final List<ViewHistoryItem> _result = new ArrayList<ViewHistoryItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ViewHistoryItem _item;
        final long _tmpViewId;
        _tmpViewId = _cursor.getLong(_cursorIndexOfViewId);
        final String _tmpViewKey;
        if (_cursor.isNull(_cursorIndexOfViewKey)) {
          _tmpViewKey = null;
        } else {
          _tmpViewKey = _cursor.getString(_cursorIndexOfViewKey);
        }
        final String _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpViewTime;
        _tmpViewTime = _cursor.getLong(_cursorIndexOfViewTime);
        _item = new ViewHistoryItem(_tmpViewId,_tmpViewKey,_tmpViewType,_tmpData,_tmpViewTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByType(final String viewType) {
    // COUNT(*) always returns one row, so a type with no entries yields 0 from the database
    // itself.
    final String _sql = "SELECT COUNT(*) FROM viewhistory WHERE viewType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch covers a cursor with no rows and also returns 0.
      if (_cursor.moveToFirst()) {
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
  public ViewHistoryItem getByKey(final String viewType, final String viewKey) {
    final String _sql = "SELECT * FROM viewhistory WHERE viewKey = ? AND viewType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Here the key is bound first and the type second, following the order of the placeholders in
    // this query, the reverse of deleteByKey.
    int _argIndex = 1;
    if (viewKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewKey);
    }
    _argIndex = 2;
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfViewKey = CursorUtil.getColumnIndexOrThrow(_cursor, "viewKey");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewTime");
      final ViewHistoryItem _result;
      // Only the first row is read. With no ORDER BY, which row comes first is not fixed when
      // several rows share a key and type. An empty result returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpViewId;
        _tmpViewId = _cursor.getLong(_cursorIndexOfViewId);
        final String _tmpViewKey;
        if (_cursor.isNull(_cursorIndexOfViewKey)) {
          _tmpViewKey = null;
        } else {
          _tmpViewKey = _cursor.getString(_cursorIndexOfViewKey);
        }
        final String _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpViewTime;
        _tmpViewTime = _cursor.getLong(_cursorIndexOfViewTime);
        _result = new ViewHistoryItem(_tmpViewId,_tmpViewKey,_tmpViewType,_tmpData,_tmpViewTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Latest entry with the given key prefix that was viewed today (local time).
  @Override
  public ViewHistoryItem getByKeyPrefix(final String viewType, final String keyPrefix) {
    // viewTime / 1000 turns milliseconds into seconds (90,500 becomes 90). That value is then read
    // as Unix time and converted to a local calendar day, which must equal today's local date. Of
    // the matching rows, only the newest one is returned.
    final String _sql = "\n" +
            "        SELECT * FROM viewhistory \n" +
            "        WHERE viewType = ? AND viewKey LIKE ? || '%'\n" +
            "        AND date(viewTime / 1000, 'unixepoch', 'localtime') = date('now', 'localtime')\n" +
            "        ORDER BY viewTime DESC \n" +
            "        LIMIT 1\n" +
            "    ";
    // Two arguments: the type and the key prefix, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    _argIndex = 2;
    // A null prefix turns the LIKE pattern into NULL, so no row matches and the method returns
    // null.
    if (keyPrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyPrefix);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfViewKey = CursorUtil.getColumnIndexOrThrow(_cursor, "viewKey");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewTime");
      final ViewHistoryItem _result;
      // Builds a single item from the first row, or returns null if no entry was viewed today.
      if (_cursor.moveToFirst()) {
        final long _tmpViewId;
        _tmpViewId = _cursor.getLong(_cursorIndexOfViewId);
        final String _tmpViewKey;
        if (_cursor.isNull(_cursorIndexOfViewKey)) {
          _tmpViewKey = null;
        } else {
          _tmpViewKey = _cursor.getString(_cursorIndexOfViewKey);
        }
        final String _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpViewTime;
        _tmpViewTime = _cursor.getLong(_cursorIndexOfViewTime);
        _result = new ViewHistoryItem(_tmpViewId,_tmpViewKey,_tmpViewType,_tmpData,_tmpViewTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ViewHistoryItem getFirstByKeyPrefix(final String viewType, final String keyPrefix) {
    // Same prefix match and newest-first order as getByKeyPrefix but with no day limit, so it
    // returns the latest matching entry from any time.
    final String _sql = "SELECT * FROM viewhistory WHERE viewType = ? AND viewKey LIKE ? || '%' ORDER BY viewTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    _argIndex = 2;
    if (keyPrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyPrefix);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfViewKey = CursorUtil.getColumnIndexOrThrow(_cursor, "viewKey");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewTime");
      final ViewHistoryItem _result;
      // No matching row leaves the result null, and callers must handle that.
      if (_cursor.moveToFirst()) {
        final long _tmpViewId;
        _tmpViewId = _cursor.getLong(_cursorIndexOfViewId);
        final String _tmpViewKey;
        if (_cursor.isNull(_cursorIndexOfViewKey)) {
          _tmpViewKey = null;
        } else {
          _tmpViewKey = _cursor.getString(_cursorIndexOfViewKey);
        }
        final String _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpViewTime;
        _tmpViewTime = _cursor.getLong(_cursorIndexOfViewTime);
        _result = new ViewHistoryItem(_tmpViewId,_tmpViewKey,_tmpViewType,_tmpData,_tmpViewTime);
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
