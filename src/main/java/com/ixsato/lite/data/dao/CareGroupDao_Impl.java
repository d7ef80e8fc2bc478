/*
 * Stores and loads CareGroup rows in the care_groups table through a Room database, with four long
 * columns: id, elder1_id, elder2_id and primary_caregiver_id. The constructor builds four
 * statement holders, an insert, a delete, an update and a delete-all, all tied to the same
 * database. Each write method runs its statement inside a transaction, which is marked successful
 * only if the statement returns without throwing. The two lookups read at most the first matching
 * row into a new CareGroup and return null when nothing matches.
 */
package com.ixsato.lite.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsato.lite.data.model.CareGroup;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CareGroupDao_Impl implements CareGroupDao {
  // Every adapter, statement and query in this class runs against this database, and each write is
  // wrapped in its begin/end transaction calls.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CareGroup> __insertionAdapterOfCareGroup;

  private final EntityDeletionOrUpdateAdapter<CareGroup> __deletionAdapterOfCareGroup;

  private final EntityDeletionOrUpdateAdapter<CareGroup> __updateAdapterOfCareGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CareGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCareGroup = new EntityInsertionAdapter<CareGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in id, so an object whose id is still 0 is not
        // written with id 0. OR ABORT makes a constraint conflict fail this insert rather than
        // replace the existing row.
        return "INSERT OR ABORT INTO `care_groups` (`id`,`elder1_id`,`elder2_id`,`primary_caregiver_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CareGroup value) {
        // Positions 1 to 4 follow the column order in the INSERT text. The three Long ids are
        // null-checked because bindLong takes a primitive, so unboxing a null would throw; a null
        // id is written as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getElder1Id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getElder1Id());
        }
        if (value.getElder2Id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getElder2Id());
        }
        if (value.getPrimaryCaregiverId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPrimaryCaregiverId());
        }
      }
    };
    this.__deletionAdapterOfCareGroup = new EntityDeletionOrUpdateAdapter<CareGroup>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used to find the row; every other field of the passed object is ignored.
        return "DELETE FROM `care_groups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CareGroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCareGroup = new EntityDeletionOrUpdateAdapter<CareGroup>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, to SET at position 1 and to WHERE at position 5, both from the
        // same getId(). The update therefore finds the row by id and never changes the id itself.
        return "UPDATE OR ABORT `care_groups` SET `id` = ?,`elder1_id` = ?,`elder2_id` = ?,`primary_caregiver_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CareGroup value) {
        stmt.bindLong(1, value.getId());
        if (value.getElder1Id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getElder1Id());
        }
        if (value.getElder2Id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getElder2Id());
        }
        if (value.getPrimaryCaregiverId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPrimaryCaregiverId());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM care_groups";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CareGroup obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row id. If the insert throws, setTransactionSuccessful
      // is skipped and endTransaction in finally rolls the insert back.
      long _result = __insertionAdapterOfCareGroup.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final CareGroup... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are inserted in one transaction, so one failing insert leaves none of them
      // stored. An empty array inserts nothing and still commits.
      __insertionAdapterOfCareGroup.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CareGroup obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, but the count is dropped here, so deleting an
      // object with no matching row looks the same to the caller as a real delete.
      __deletionAdapterOfCareGroup.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CareGroup obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCareGroup.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally after
    // it ends, so the statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public CareGroup getCareGroup(final long id) {
    final String _sql = "SELECT * FROM care_groups WHERE id = ?";
    // Takes a pooled query sized for one argument; release in finally returns it to the pool
    // whether or not the read succeeds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfElder1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "elder1_id");
      final int _cursorIndexOfElder2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "elder2_id");
      final int _cursorIndexOfPrimaryCaregiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_caregiver_id");
      final CareGroup _result;
      if (_cursor.moveToFirst()) {
        final CareGroup _tmp;
        _tmp = new CareGroup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmp.setId(_tmpId);
        final Long _tmpElder1Id;
        // isNull is checked first because getLong on a NULL column returns 0, which could not be
        // told apart from a stored id of 0.
        if (_cursor.isNull(_cursorIndexOfElder1Id)) {
          _tmpElder1Id = null;
        } else {
          _tmpElder1Id = _cursor.getLong(_cursorIndexOfElder1Id);
        }
        _tmp.setElder1Id(_tmpElder1Id);
        final Long _tmpElder2Id;
        if (_cursor.isNull(_cursorIndexOfElder2Id)) {
          _tmpElder2Id = null;
        } else {
          _tmpElder2Id = _cursor.getLong(_cursorIndexOfElder2Id);
        }
        _tmp.setElder2Id(_tmpElder2Id);
        final Long _tmpPrimaryCaregiverId;
        if (_cursor.isNull(_cursorIndexOfPrimaryCaregiverId)) {
          _tmpPrimaryCaregiverId = null;
        } else {
          _tmpPrimaryCaregiverId = _cursor.getLong(_cursorIndexOfPrimaryCaregiverId);
        }
        _tmp.setPrimaryCaregiverId(_tmpPrimaryCaregiverId);
        _result = _tmp;
      } else {
        // No row has this id, so callers must be ready for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CareGroup getCareGroupForElder(final long id) {
    // The same id is bound to both placeholders, so a group matches whether the elder sits in
    // elder1_id or elder2_id. LIMIT 1 without ORDER BY leaves the choice open when several rows
    // match: for id 7, with rows (1, 7, null, 3) and (2, 5, 7, 3), either row may come back.
    final String _sql = "SELECT * FROM care_groups WHERE (elder1_id = ? OR elder2_id = ?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfElder1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "elder1_id");
      final int _cursorIndexOfElder2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "elder2_id");
      final int _cursorIndexOfPrimaryCaregiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_caregiver_id");
      final CareGroup _result;
      if (_cursor.moveToFirst()) {
        final CareGroup _tmp;
        _tmp = new CareGroup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmp.setId(_tmpId);
        final Long _tmpElder1Id;
        if (_cursor.isNull(_cursorIndexOfElder1Id)) {
          _tmpElder1Id = null;
        } else {
          _tmpElder1Id = _cursor.getLong(_cursorIndexOfElder1Id);
        }
        _tmp.setElder1Id(_tmpElder1Id);
        final Long _tmpElder2Id;
        if (_cursor.isNull(_cursorIndexOfElder2Id)) {
          _tmpElder2Id = null;
        } else {
          _tmpElder2Id = _cursor.getLong(_cursorIndexOfElder2Id);
        }
        _tmp.setElder2Id(_tmpElder2Id);
        final Long _tmpPrimaryCaregiverId;
        if (_cursor.isNull(_cursorIndexOfPrimaryCaregiverId)) {
          _tmpPrimaryCaregiverId = null;
        } else {
          _tmpPrimaryCaregiverId = _cursor.getLong(_cursorIndexOfPrimaryCaregiverId);
        }
        _tmp.setPrimaryCaregiverId(_tmpPrimaryCaregiverId);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps straight to a long or a Long.
    return Collections.emptyList();
  }
}
