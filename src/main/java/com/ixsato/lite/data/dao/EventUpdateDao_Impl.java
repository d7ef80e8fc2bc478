/*
 * Persists EventUpdate records in the SQLite table event_updates and reads them back, using Room's
 * adapters, shared statements and pooled queries on the RoomDatabase handed to the constructor.
 * Writes go through three entity adapters (insert, delete by id, update by id) and one shared
 * whole-table delete statement. Each write opens its own transaction and marks it successful only
 * after the statement runs, so an exception rolls it back. Reads bind their arguments, run the
 * query, map each row field by field into a new EventUpdate, and always close the cursor and
 * release the query in a finally block. Enum and date fields pass through DataConverter, and
 * nullable Boolean fields are stored as 1, 0 or NULL.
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

import com.ixsato.lite.data.DataConverter;
import com.ixsato.lite.data.model.EventUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements EventUpdateDao over a single RoomDatabase. All adapters and the shared delete
 * statement are created once in the constructor and reused by every call, so an instance must be
 * built with the same database it later writes to. Every public method checks that the caller is
 * not inside a suspending transaction before it touches the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventUpdateDao_Impl implements EventUpdateDao {
  // Database that every adapter, statement and query in this class runs against. It also supplies
  // the transaction calls used by each write method.
  private final RoomDatabase __db;

  // Adapter holding the 19-column INSERT OR ABORT statement and its binder. Both insert overloads
  // use it.
  private final EntityInsertionAdapter<EventUpdate> __insertionAdapterOfEventUpdate;

  // Adapter that deletes one row matched only by primary key. Only delete(EventUpdate) uses it.
  private final EntityDeletionOrUpdateAdapter<EventUpdate> __deletionAdapterOfEventUpdate;

  // Adapter that rewrites all 19 columns of the row whose id matches the given object. Only
  // update(EventUpdate) uses it.
  private final EntityDeletionOrUpdateAdapter<EventUpdate> __updateAdapterOfEventUpdate;

  // Reusable statement that empties the whole table. deleteAll acquires it before running and
  // releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds every adapter against the given database. No SQL is compiled or run here; each
  // statement is prepared the first time an adapter or shared statement is used.
  public EventUpdateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The binder below must fill placeholders 1 to 19 in exactly the column order listed in
    // createQuery. Moving a column in one place and not the other would write values into the
    // wrong columns without any error.
    this.__insertionAdapterOfEventUpdate = new EntityInsertionAdapter<EventUpdate>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict, such as a duplicate id, fails the statement and
        // throws. The caller's transaction is then rolled back, because setTransactionSuccessful
        // is never reached.
        return "INSERT OR ABORT INTO `event_updates` (`id`,`eventId`,`summary`,`monitoringStatus`,`resolutionType`,`updateType`,`eventUpdatesCount`,`receivedAt`,`createdAt`,`updatedAt`,`lastEventUpdateAt`,`elderContacted`,`needsHelp`,`emsDispatched`,`emsTransported`,`caregiverContacted`,`rescueAlertEventAt`,`rescueAlertUnitId`,`rescueAlertId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventUpdate value) {
        // The id getter returns a primitive, so placeholder 1 always receives a number and never
        // NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable field becomes NULL in SQL when it is null. Otherwise its value is bound
        // with the type-matching bind call.
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventId());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSummary());
        }
        final String _tmp;
        // The enum is turned into a string by DataConverter before binding. A null result is
        // stored as SQL NULL, and the read methods pass that NULL back to the matching
        // DataConverter.to method.
        _tmp = DataConverter.fromMonitoringStatus(value.getMonitoringStatus());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DataConverter.fromResolutionType(value.getResolutionType());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DataConverter.fromEventUpdateType(value.getUpdateType());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getEventUpdatesCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEventUpdatesCount());
        }
        final Long _tmp_3;
        // Timestamps are stored as the Long that DataConverter.toDate returns. The readers convert
        // that Long back with DataConverter.fromDate, so these two calls must stay inverse to each
        // other for values to survive a round trip.
        _tmp_3 = DataConverter.toDate(value.getReceivedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = DataConverter.toDate(value.getCreatedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = DataConverter.toDate(value.getUpdatedAt());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = DataConverter.toDate(value.getLastEventUpdateAt());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        // Nullable Booleans are stored in three states: true becomes 1, false becomes 0, and null
        // becomes SQL NULL. This keeps "not known" separate from "no". The same pattern repeats
        // for placeholders 13 to 16.
        final Integer _tmp_7;
        if (value.getElderContacted() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getElderContacted() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNeedsHelp() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNeedsHelp() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getEmsDispatched() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getEmsDispatched() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getEmsTransported() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getEmsTransported() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getCaregiverContacted() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getCaregiverContacted() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_11);
        }
        final Long _tmp_12;
        _tmp_12 = DataConverter.toDate(value.getRescueAlertEventAt());
        if (_tmp_12 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_12);
        }
        // rescueAlertUnitId is widened to long for binding. The readers take it back with getInt,
        // so values outside the int range would not survive a round trip.
        if (value.getRescueAlertUnitId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getRescueAlertUnitId());
        }
        if (value.getRescueAlertId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRescueAlertId());
        }
      }
    };
    // Builds its DELETE statement from the primary key alone. Every other field of the object
    // passed in is ignored.
    this.__deletionAdapterOfEventUpdate = new EntityDeletionOrUpdateAdapter<EventUpdate>(__db) {
      @Override
      public String createQuery() {
        // If no row has this id, zero rows are affected and no exception is raised.
        return "DELETE FROM `event_updates` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventUpdate value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The binder writes placeholders 1 to 19 for the SET list and placeholder 20 for the WHERE
    // clause. That makes 20 bindings for one object.
    this.__updateAdapterOfEventUpdate = new EntityDeletionOrUpdateAdapter<EventUpdate>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT throws on a constraint conflict, and the surrounding transaction in
        // update() then rolls back.
        return "UPDATE OR ABORT `event_updates` SET `id` = ?,`eventId` = ?,`summary` = ?,`monitoringStatus` = ?,`resolutionType` = ?,`updateType` = ?,`eventUpdatesCount` = ?,`receivedAt` = ?,`createdAt` = ?,`updatedAt` = ?,`lastEventUpdateAt` = ?,`elderContacted` = ?,`needsHelp` = ?,`emsDispatched` = ?,`emsTransported` = ?,`caregiverContacted` = ?,`rescueAlertEventAt` = ?,`rescueAlertUnitId` = ?,`rescueAlertId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventUpdate value) {
        // SET id = ? receives the same id used in the WHERE clause, so the primary key is
        // rewritten with its own value and never changes.
        stmt.bindLong(1, value.getId());
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventId());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSummary());
        }
        final String _tmp;
        _tmp = DataConverter.fromMonitoringStatus(value.getMonitoringStatus());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DataConverter.fromResolutionType(value.getResolutionType());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DataConverter.fromEventUpdateType(value.getUpdateType());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getEventUpdatesCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEventUpdatesCount());
        }
        final Long _tmp_3;
        _tmp_3 = DataConverter.toDate(value.getReceivedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = DataConverter.toDate(value.getCreatedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = DataConverter.toDate(value.getUpdatedAt());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = DataConverter.toDate(value.getLastEventUpdateAt());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getElderContacted() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getElderContacted() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNeedsHelp() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNeedsHelp() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getEmsDispatched() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getEmsDispatched() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getEmsTransported() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getEmsTransported() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getCaregiverContacted() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getCaregiverContacted() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_11);
        }
        final Long _tmp_12;
        _tmp_12 = DataConverter.toDate(value.getRescueAlertEventAt());
        if (_tmp_12 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_12);
        }
        if (value.getRescueAlertUnitId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getRescueAlertUnitId());
        }
        if (value.getRescueAlertId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRescueAlertId());
        }
        // The WHERE clause matches the object's current id. When no row has that id, the update
        // changes nothing and reports no error, so it does not act as an insert.
        stmt.bindLong(20, value.getId());
      }
    };
    // SharedSQLiteStatement keeps one compiled statement for reuse. Callers must pair each acquire
    // with a release, as deleteAll does.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and no placeholders, so it removes every row in the table at once.
        final String _query = "DELETE FROM event_updates";
        return _query;
      }
    };
  }

  // Inserts one record and returns the SQLite row id that insertAndReturnId reports for the new
  // row. A conflict throws instead of returning a value.
  @Override
  public long insert(final EventUpdate obj) {
    // Room rejects this blocking call when the current thread is inside a suspending transaction.
    // The same check opens every other method in this class.
    __db.assertNotSuspendingTransaction();
    // The transaction is committed only if setTransactionSuccessful runs before endTransaction in
    // the finally block. Any exception thrown between the two leaves it uncommitted, so it is
    // rolled back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEventUpdate.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every given record inside one transaction. If the third of five records hits a
  // conflict, the exception skips setTransactionSuccessful and the first two inserts are rolled
  // back too. An empty array inserts nothing and commits an empty transaction.
  @Override
  public void insert(final EventUpdate... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventUpdate.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id matches obj. handle returns the number of affected rows, but this
  // method discards that count, so callers cannot tell whether a row existed.
  @Override
  public void delete(final EventUpdate obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEventUpdate.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has obj's id. As with delete, the affected-row count from
  // handle is dropped.
  @Override
  public void update(final EventUpdate obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEventUpdate.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes all rows inside a transaction. The shared statement is acquired first, so it can be
  // released in the finally block on every path.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquiring before beginTransaction means the release in the finally block always has a
    // statement to hand back, even when the transaction fails to start or commit.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement goes back for reuse only once the
      // transaction is finished.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Looks up one record by primary key. Returns null when no row matches; otherwise returns a
  // fully populated new EventUpdate.
  @Override
  public EventUpdate getUpdate(final long id) {
    final String _sql = "SELECT * FROM event_updates WHERE id = ?";
    // Takes a pooled query object sized for one argument. It must be released in the finally block
    // below, or it never returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes are 1-based, so the single placeholder is index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before any rows are read.
      // getColumnIndexOrThrow throws if the table has lost a column, rather than reading from the
      // wrong position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfMonitoringStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringStatus");
      final int _cursorIndexOfResolutionType = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionType");
      final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "updateType");
      final int _cursorIndexOfEventUpdatesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUpdatesCount");
      final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfLastEventUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventUpdateAt");
      final int _cursorIndexOfElderContacted = CursorUtil.getColumnIndexOrThrow(_cursor, "elderContacted");
      final int _cursorIndexOfNeedsHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "needsHelp");
      final int _cursorIndexOfEmsDispatched = CursorUtil.getColumnIndexOrThrow(_cursor, "emsDispatched");
      final int _cursorIndexOfEmsTransported = CursorUtil.getColumnIndexOrThrow(_cursor, "emsTransported");
      final int _cursorIndexOfCaregiverContacted = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiverContacted");
      final int _cursorIndexOfRescueAlertEventAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertEventAt");
      final int _cursorIndexOfRescueAlertUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertUnitId");
      final int _cursorIndexOfRescueAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertId");
      final EventUpdate _result;
      // Since the match is on id, at most one row is expected and only the first row is read. An
      // empty result takes the else branch.
      if (_cursor.moveToFirst()) {
        _result = new EventUpdate();
        final long _tmpId;
        // id is read without a null check because the entity stores it as a primitive long.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        }
        _result.setEventId(_tmpEventId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final String _tmp;
        // Every nullable column is tested with isNull first. A plain getString or getLong on SQL
        // NULL would not give Java null, so the check is what keeps an unset field null.
        if (_cursor.isNull(_cursorIndexOfMonitoringStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMonitoringStatus);
        }
        // The stored string, or null, is turned back into the enum by DataConverter. What an
        // unrecognized string produces is decided there, not here.
        _result.setMonitoringStatus(DataConverter.toMonitoringStatus(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfResolutionType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfResolutionType);
        }
        _result.setResolutionType(DataConverter.toResolutionType(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdateType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfUpdateType);
        }
        _result.setUpdateType(DataConverter.toEventUpdateType(_tmp_2));
        final Integer _tmpEventUpdatesCount;
        if (_cursor.isNull(_cursorIndexOfEventUpdatesCount)) {
          _tmpEventUpdatesCount = null;
        } else {
          // The count is read as int, the same width as the entity's Integer field.
          _tmpEventUpdatesCount = _cursor.getInt(_cursorIndexOfEventUpdatesCount);
        }
        _result.setEventUpdatesCount(_tmpEventUpdatesCount);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfReceivedAt);
        }
        _result.setReceivedAt(DataConverter.fromDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(DataConverter.fromDate(_tmp_4));
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(DataConverter.fromDate(_tmp_5));
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastEventUpdateAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastEventUpdateAt);
        }
        _result.setLastEventUpdateAt(DataConverter.fromDate(_tmp_6));
        // Booleans are restored from their integer form. 0 gives false, and any other value, for
        // example 1 or 2, gives true. SQL NULL stays null, so the three stored states come back
        // unchanged.
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfElderContacted)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfElderContacted);
        }
        final Boolean _tmpElderContacted;
        if (_tmp_7 == null) {
          _tmpElderContacted = null;
        } else {
          _tmpElderContacted = _tmp_7 != 0;
        }
        _result.setElderContacted(_tmpElderContacted);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfNeedsHelp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfNeedsHelp);
        }
        final Boolean _tmpNeedsHelp;
        if (_tmp_8 == null) {
          _tmpNeedsHelp = null;
        } else {
          _tmpNeedsHelp = _tmp_8 != 0;
        }
        _result.setNeedsHelp(_tmpNeedsHelp);
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEmsDispatched)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfEmsDispatched);
        }
        final Boolean _tmpEmsDispatched;
        if (_tmp_9 == null) {
          _tmpEmsDispatched = null;
        } else {
          _tmpEmsDispatched = _tmp_9 != 0;
        }
        _result.setEmsDispatched(_tmpEmsDispatched);
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfEmsTransported)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfEmsTransported);
        }
        final Boolean _tmpEmsTransported;
        if (_tmp_10 == null) {
          _tmpEmsTransported = null;
        } else {
          _tmpEmsTransported = _tmp_10 != 0;
        }
        _result.setEmsTransported(_tmpEmsTransported);
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCaregiverContacted)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfCaregiverContacted);
        }
        final Boolean _tmpCaregiverContacted;
        if (_tmp_11 == null) {
          _tmpCaregiverContacted = null;
        } else {
          _tmpCaregiverContacted = _tmp_11 != 0;
        }
        _result.setCaregiverContacted(_tmpCaregiverContacted);
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfRescueAlertEventAt)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfRescueAlertEventAt);
        }
        // The stored Long, or null, becomes the entity's date through DataConverter.fromDate, the
        // inverse of the toDate call used when binding.
        _result.setRescueAlertEventAt(DataConverter.fromDate(_tmp_12));
        final Integer _tmpRescueAlertUnitId;
        if (_cursor.isNull(_cursorIndexOfRescueAlertUnitId)) {
          _tmpRescueAlertUnitId = null;
        } else {
          _tmpRescueAlertUnitId = _cursor.getInt(_cursorIndexOfRescueAlertUnitId);
        }
        _result.setRescueAlertUnitId(_tmpRescueAlertUnitId);
        final String _tmpRescueAlertId;
        if (_cursor.isNull(_cursorIndexOfRescueAlertId)) {
          _tmpRescueAlertId = null;
        } else {
          _tmpRescueAlertId = _cursor.getString(_cursorIndexOfRescueAlertId);
        }
        _result.setRescueAlertId(_tmpRescueAlertId);
      } else {
        // No matching row: the method returns null instead of throwing, so callers must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to its pool. Both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every stored record, newest receivedAt first. The list is never null, and it is empty
  // when the table has no rows.
  @Override
  public List<EventUpdate> getAll() {
    // SQLite sorts NULL below every value, so with DESC any row whose receivedAt is NULL comes
    // last. Rows with equal receivedAt have no defined order among themselves.
    final String _sql = "SELECT * FROM event_updates ORDER BY receivedAt DESC";
    // Takes a pooled query with zero arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfMonitoringStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringStatus");
      final int _cursorIndexOfResolutionType = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionType");
      final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "updateType");
      final int _cursorIndexOfEventUpdatesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUpdatesCount");
      final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfLastEventUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventUpdateAt");
      final int _cursorIndexOfElderContacted = CursorUtil.getColumnIndexOrThrow(_cursor, "elderContacted");
      final int _cursorIndexOfNeedsHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "needsHelp");
      final int _cursorIndexOfEmsDispatched = CursorUtil.getColumnIndexOrThrow(_cursor, "emsDispatched");
      final int _cursorIndexOfEmsTransported = CursorUtil.getColumnIndexOrThrow(_cursor, "emsTransported");
      final int _cursorIndexOfCaregiverContacted = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiverContacted");
      final int _cursorIndexOfRescueAlertEventAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertEventAt");
      final int _cursorIndexOfRescueAlertUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertUnitId");
      final int _cursorIndexOfRescueAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertId");
      // The list is pre-sized to the cursor's row count. For example, 12 rows allocate room for
      // exactly 12 items.
      final List<EventUpdate> _result = new ArrayList<EventUpdate>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once and the loop
      // stops after the last one. With zero rows the loop body never runs.
      while (_cursor.moveToNext()) {
        final EventUpdate _item;
        _item = new EventUpdate();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        }
        _item.setEventId(_tmpEventId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMonitoringStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMonitoringStatus);
        }
        _item.setMonitoringStatus(DataConverter.toMonitoringStatus(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfResolutionType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfResolutionType);
        }
        _item.setResolutionType(DataConverter.toResolutionType(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdateType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfUpdateType);
        }
        _item.setUpdateType(DataConverter.toEventUpdateType(_tmp_2));
        final Integer _tmpEventUpdatesCount;
        if (_cursor.isNull(_cursorIndexOfEventUpdatesCount)) {
          _tmpEventUpdatesCount = null;
        } else {
          _tmpEventUpdatesCount = _cursor.getInt(_cursorIndexOfEventUpdatesCount);
        }
        _item.setEventUpdatesCount(_tmpEventUpdatesCount);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfReceivedAt);
        }
        _item.setReceivedAt(DataConverter.fromDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(DataConverter.fromDate(_tmp_4));
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(DataConverter.fromDate(_tmp_5));
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastEventUpdateAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastEventUpdateAt);
        }
        _item.setLastEventUpdateAt(DataConverter.fromDate(_tmp_6));
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfElderContacted)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfElderContacted);
        }
        final Boolean _tmpElderContacted;
        if (_tmp_7 == null) {
          _tmpElderContacted = null;
        } else {
          _tmpElderContacted = _tmp_7 != 0;
        }
        _item.setElderContacted(_tmpElderContacted);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfNeedsHelp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfNeedsHelp);
        }
        final Boolean _tmpNeedsHelp;
        if (_tmp_8 == null) {
          _tmpNeedsHelp = null;
        } else {
          _tmpNeedsHelp = _tmp_8 != 0;
        }
        _item.setNeedsHelp(_tmpNeedsHelp);
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEmsDispatched)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfEmsDispatched);
        }
        final Boolean _tmpEmsDispatched;
        if (_tmp_9 == null) {
          _tmpEmsDispatched = null;
        } else {
          _tmpEmsDispatched = _tmp_9 != 0;
        }
        _item.setEmsDispatched(_tmpEmsDispatched);
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfEmsTransported)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfEmsTransported);
        }
        final Boolean _tmpEmsTransported;
        if (_tmp_10 == null) {
          _tmpEmsTransported = null;
        } else {
          _tmpEmsTransported = _tmp_10 != 0;
        }
        _item.setEmsTransported(_tmpEmsTransported);
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCaregiverContacted)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfCaregiverContacted);
        }
        final Boolean _tmpCaregiverContacted;
        if (_tmp_11 == null) {
          _tmpCaregiverContacted = null;
        } else {
          _tmpCaregiverContacted = _tmp_11 != 0;
        }
        _item.setCaregiverContacted(_tmpCaregiverContacted);
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfRescueAlertEventAt)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfRescueAlertEventAt);
        }
        _item.setRescueAlertEventAt(DataConverter.fromDate(_tmp_12));
        final Integer _tmpRescueAlertUnitId;
        if (_cursor.isNull(_cursorIndexOfRescueAlertUnitId)) {
          _tmpRescueAlertUnitId = null;
        } else {
          _tmpRescueAlertUnitId = _cursor.getInt(_cursorIndexOfRescueAlertUnitId);
        }
        _item.setRescueAlertUnitId(_tmpRescueAlertUnitId);
        final String _tmpRescueAlertId;
        if (_cursor.isNull(_cursorIndexOfRescueAlertId)) {
          _tmpRescueAlertId = null;
        } else {
          _tmpRescueAlertId = _cursor.getString(_cursorIndexOfRescueAlertId);
        }
        _item.setRescueAlertId(_tmpRescueAlertId);
        // Each row yields a separate new EventUpdate. The list order follows the ORDER BY clause.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the records whose eventId equals the argument, newest receivedAt first. When nothing
  // matches, the list is empty, not null.
  @Override
  public List<EventUpdate> getUpdatesForEventId(final long eventId) {
    // Rows with a NULL eventId never match, because NULL = ? is never true in SQL. Such rows
    // appear only in getAll.
    final String _sql = "SELECT * FROM event_updates WHERE eventId = ? ORDER BY receivedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long argument is bound as placeholder 1 before the query runs.
    _statement.bindLong(_argIndex, eventId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfMonitoringStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringStatus");
      final int _cursorIndexOfResolutionType = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutionType");
      final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "updateType");
      final int _cursorIndexOfEventUpdatesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUpdatesCount");
      final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfLastEventUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventUpdateAt");
      final int _cursorIndexOfElderContacted = CursorUtil.getColumnIndexOrThrow(_cursor, "elderContacted");
      final int _cursorIndexOfNeedsHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "needsHelp");
      final int _cursorIndexOfEmsDispatched = CursorUtil.getColumnIndexOrThrow(_cursor, "emsDispatched");
      final int _cursorIndexOfEmsTransported = CursorUtil.getColumnIndexOrThrow(_cursor, "emsTransported");
      final int _cursorIndexOfCaregiverContacted = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiverContacted");
      final int _cursorIndexOfRescueAlertEventAt = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertEventAt");
      final int _cursorIndexOfRescueAlertUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertUnitId");
      final int _cursorIndexOfRescueAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescueAlertId");
      final List<EventUpdate> _result = new ArrayList<EventUpdate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventUpdate _item;
        _item = new EventUpdate();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        }
        _item.setEventId(_tmpEventId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMonitoringStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMonitoringStatus);
        }
        _item.setMonitoringStatus(DataConverter.toMonitoringStatus(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfResolutionType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfResolutionType);
        }
        _item.setResolutionType(DataConverter.toResolutionType(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdateType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfUpdateType);
        }
        _item.setUpdateType(DataConverter.toEventUpdateType(_tmp_2));
        final Integer _tmpEventUpdatesCount;
        if (_cursor.isNull(_cursorIndexOfEventUpdatesCount)) {
          _tmpEventUpdatesCount = null;
        } else {
          _tmpEventUpdatesCount = _cursor.getInt(_cursorIndexOfEventUpdatesCount);
        }
        _item.setEventUpdatesCount(_tmpEventUpdatesCount);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfReceivedAt);
        }
        _item.setReceivedAt(DataConverter.fromDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(DataConverter.fromDate(_tmp_4));
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(DataConverter.fromDate(_tmp_5));
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastEventUpdateAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastEventUpdateAt);
        }
        _item.setLastEventUpdateAt(DataConverter.fromDate(_tmp_6));
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfElderContacted)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfElderContacted);
        }
        final Boolean _tmpElderContacted;
        if (_tmp_7 == null) {
          _tmpElderContacted = null;
        } else {
          _tmpElderContacted = _tmp_7 != 0;
        }
        _item.setElderContacted(_tmpElderContacted);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfNeedsHelp)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfNeedsHelp);
        }
        final Boolean _tmpNeedsHelp;
        if (_tmp_8 == null) {
          _tmpNeedsHelp = null;
        } else {
          _tmpNeedsHelp = _tmp_8 != 0;
        }
        _item.setNeedsHelp(_tmpNeedsHelp);
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEmsDispatched)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfEmsDispatched);
        }
        final Boolean _tmpEmsDispatched;
        if (_tmp_9 == null) {
          _tmpEmsDispatched = null;
        } else {
          _tmpEmsDispatched = _tmp_9 != 0;
        }
        _item.setEmsDispatched(_tmpEmsDispatched);
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfEmsTransported)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfEmsTransported);
        }
        final Boolean _tmpEmsTransported;
        if (_tmp_10 == null) {
          _tmpEmsTransported = null;
        } else {
          _tmpEmsTransported = _tmp_10 != 0;
        }
        _item.setEmsTransported(_tmpEmsTransported);
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCaregiverContacted)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfCaregiverContacted);
        }
        final Boolean _tmpCaregiverContacted;
        if (_tmp_11 == null) {
          _tmpCaregiverContacted = null;
        } else {
          _tmpCaregiverContacted = _tmp_11 != 0;
        }
        _item.setCaregiverContacted(_tmpCaregiverContacted);
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfRescueAlertEventAt)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfRescueAlertEventAt);
        }
        _item.setRescueAlertEventAt(DataConverter.fromDate(_tmp_12));
        final Integer _tmpRescueAlertUnitId;
        if (_cursor.isNull(_cursorIndexOfRescueAlertUnitId)) {
          _tmpRescueAlertUnitId = null;
        } else {
          _tmpRescueAlertUnitId = _cursor.getInt(_cursorIndexOfRescueAlertUnitId);
        }
        _item.setRescueAlertUnitId(_tmpRescueAlertUnitId);
        final String _tmpRescueAlertId;
        if (_cursor.isNull(_cursorIndexOfRescueAlertId)) {
          _tmpRescueAlertId = null;
        } else {
          _tmpRescueAlertId = _cursor.getString(_cursorIndexOfRescueAlertId);
        }
        _item.setRescueAlertId(_tmpRescueAlertId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a row fails to map partway through the
      // loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Room reads this list to learn which type converters this class needs supplied to it. It is
  // empty because DataConverter is called statically throughout.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
