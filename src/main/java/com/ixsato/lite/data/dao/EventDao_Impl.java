/*
 * Stores Event rows in the SQLite table `events` through Room and reads them back as Event
 * objects. The constructor builds three entity adapters and one shared delete statement over the
 * single RoomDatabase field. Each write method (both inserts, delete, update, deleteAll) runs its
 * adapter or statement inside a transaction that commits only if nothing throws. The three read
 * methods share one row mapping: each column is found by name, nullable values are tested with
 * isNull, and dates, event types and monitoring statuses pass through DataConverter. Integer flags
 * become booleans. Values are bound by position, so the column lists in the insert and update SQL
 * must stay in the same order as the bind calls.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsato.lite.data.DataConverter;
import com.ixsato.lite.data.model.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  // The database every method works against. All transactions, the pooled query objects and the
  // adapters below are tied to this one instance, which is set once in the constructor.
  private final RoomDatabase __db;

  // Holds the INSERT OR ABORT text and the routine that binds all 28 Event fields by position. It
  // is used by both insert overloads.
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  // Deletes a single row chosen only by the Event's id. No other field of the passed object
  // affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;

  // Rewrites every column of the row whose id matches. It binds 29 values: the 28 columns, then
  // the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Event> __updateAdapterOfEvent;

  // A reusable statement that empties the table. deleteAll must acquire it and hand it back with
  // release when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds each adapter once, pairing SQL text with a bind routine. Every later call reuses these
  // objects, so the constructor does no per-call work and changes no rows.
  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // Lists 28 columns and 28 placeholders; the Nth name matches bind slot N below. With OR
        // ABORT, a row whose key already exists makes SQLite raise a constraint error and undo
        // this statement. The exception then reaches insert, where the transaction is rolled back.
        return "INSERT OR ABORT INTO `events` (`id`,`userId`,`type`,`occurredAt`,`cancelledAt`,`confirmedAt`,`notifiedAt`,`willNotifyAt`,`reportedAt`,`elderRespondedAt`,`lastEventUpdateAt`,`heartRate`,`latitude`,`longitude`,`isSentFromTrelawear`,`isSentFromHsc`,`isSentFromPhone`,`isSentFromWatch`,`isOnlyCareGroupNotified`,`isOnlyMonitoringNotified`,`monitoringStatus`,`eventUpdatesCount`,`addressLine1`,`addressLine2`,`addressCity`,`addressState`,`addressZip`,`isUnderTest`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills slots 1 to 28 in the exact order of the column list above. Nullable fields are
      // checked first and bound as SQL NULL when absent, so a missing value never turns into 0 or
      // an empty string.
      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // The id is a primitive long and is always bound, so an Event whose id was never set still
        // writes whatever value its getter returns.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        // The event type is stored as text. Whatever DataConverter.fromEventType returns decides
        // the slot: a null result binds NULL, anything else binds that string into slot 3.
        final String _tmp = DataConverter.fromEventType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Slots 4 through 11 hold the eight timestamps in column order, occurredAt through
        // lastEventUpdateAt. Each is turned into a Long by DataConverter.toDate, and a null result
        // becomes NULL in the column.
        final Long _tmp_1 = DataConverter.toDate(value.getOccurredAt());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Long _tmp_2 = DataConverter.toDate(value.getCancelledAt());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Long _tmp_3 = DataConverter.toDate(value.getConfirmedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final Long _tmp_4 = DataConverter.toDate(value.getNotifiedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_4);
        }
        final Long _tmp_5 = DataConverter.toDate(value.getWillNotifyAt());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_5);
        }
        final Long _tmp_6 = DataConverter.toDate(value.getReportedAt());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        final Long _tmp_7 = DataConverter.toDate(value.getElderRespondedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_7);
        }
        final Long _tmp_8 = DataConverter.toDate(value.getLastEventUpdateAt());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_8);
        }
        // Heart rate is bound as an integer, while latitude and longitude (slots 13 and 14) are
        // bound as doubles so no fractional part is lost.
        if (value.getHeartRate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getHeartRate());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLongitude());
        }
        // Booleans are written as 1 or 0 and are never NULL. Slots 15 to 20 take the six flags
        // from the sent-from flags through the only-notified flags, and slot 28 takes the
        // under-test flag.
        final int _tmp_9 = value.isSentFromTrelawear() ? 1 : 0;
        stmt.bindLong(15, _tmp_9);
        final int _tmp_10 = value.isSentFromHsc() ? 1 : 0;
        stmt.bindLong(16, _tmp_10);
        final int _tmp_11 = value.isSentFromPhone() ? 1 : 0;
        stmt.bindLong(17, _tmp_11);
        final int _tmp_12 = value.isSentFromWatch() ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
        final int _tmp_13 = value.isOnlyCareGroupNotified() ? 1 : 0;
        stmt.bindLong(19, _tmp_13);
        final int _tmp_14 = value.isOnlyMonitoringNotified() ? 1 : 0;
        stmt.bindLong(20, _tmp_14);
        // The monitoring status is stored as text in slot 21 using the same null rule as the event
        // type.
        final String _tmp_15 = DataConverter.fromMonitoringStatus(value.getMonitoringStatus());
        if (_tmp_15 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_15);
        }
        if (value.getEventUpdatesCount() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getEventUpdatesCount());
        }
        // Slots 23 to 27 take the five address strings in order, and each may be NULL on its own.
        if (value.getAddressLine1() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAddressLine1());
        }
        if (value.getAddressLine2() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAddressLine2());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAddressCity());
        }
        if (value.getAddressState() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getAddressState());
        }
        if (value.getAddressZip() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAddressZip());
        }
        final int _tmp_16 = value.isUnderTest() ? 1 : 0;
        stmt.bindLong(28, _tmp_16);
      }
    };
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // Matches only on the primary column `id`. If no row has that id, zero rows change and no
        // error is raised.
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // Only the id is bound, so an Event carrying nothing but a correct id is enough to delete
        // its row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // Has 28 SET assignments plus one WHERE placeholder, 29 in all. OR ABORT applies if the
        // new values break a constraint: the statement is undone, and the exception rolls back
        // update's transaction.
        return "UPDATE OR ABORT `events` SET `id` = ?,`userId` = ?,`type` = ?,`occurredAt` = ?,`cancelledAt` = ?,`confirmedAt` = ?,`notifiedAt` = ?,`willNotifyAt` = ?,`reportedAt` = ?,`elderRespondedAt` = ?,`lastEventUpdateAt` = ?,`heartRate` = ?,`latitude` = ?,`longitude` = ?,`isSentFromTrelawear` = ?,`isSentFromHsc` = ?,`isSentFromPhone` = ?,`isSentFromWatch` = ?,`isOnlyCareGroupNotified` = ?,`isOnlyMonitoringNotified` = ?,`monitoringStatus` = ?,`eventUpdatesCount` = ?,`addressLine1` = ?,`addressLine2` = ?,`addressCity` = ?,`addressState` = ?,`addressZip` = ?,`isUnderTest` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // Repeats the insert binding slot for slot. Any column added to or removed from the entity
        // must change both routines and both SQL strings together, or values will land in the
        // wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        final String _tmp = DataConverter.fromEventType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final Long _tmp_1 = DataConverter.toDate(value.getOccurredAt());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Long _tmp_2 = DataConverter.toDate(value.getCancelledAt());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Long _tmp_3 = DataConverter.toDate(value.getConfirmedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final Long _tmp_4 = DataConverter.toDate(value.getNotifiedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_4);
        }
        final Long _tmp_5 = DataConverter.toDate(value.getWillNotifyAt());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_5);
        }
        final Long _tmp_6 = DataConverter.toDate(value.getReportedAt());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        final Long _tmp_7 = DataConverter.toDate(value.getElderRespondedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_7);
        }
        final Long _tmp_8 = DataConverter.toDate(value.getLastEventUpdateAt());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_8);
        }
        if (value.getHeartRate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getHeartRate());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLongitude());
        }
        final int _tmp_9 = value.isSentFromTrelawear() ? 1 : 0;
        stmt.bindLong(15, _tmp_9);
        final int _tmp_10 = value.isSentFromHsc() ? 1 : 0;
        stmt.bindLong(16, _tmp_10);
        final int _tmp_11 = value.isSentFromPhone() ? 1 : 0;
        stmt.bindLong(17, _tmp_11);
        final int _tmp_12 = value.isSentFromWatch() ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
        final int _tmp_13 = value.isOnlyCareGroupNotified() ? 1 : 0;
        stmt.bindLong(19, _tmp_13);
        final int _tmp_14 = value.isOnlyMonitoringNotified() ? 1 : 0;
        stmt.bindLong(20, _tmp_14);
        final String _tmp_15 = DataConverter.fromMonitoringStatus(value.getMonitoringStatus());
        if (_tmp_15 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_15);
        }
        if (value.getEventUpdatesCount() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getEventUpdatesCount());
        }
        if (value.getAddressLine1() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAddressLine1());
        }
        if (value.getAddressLine2() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAddressLine2());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAddressCity());
        }
        if (value.getAddressState() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getAddressState());
        }
        if (value.getAddressZip() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAddressZip());
        }
        final int _tmp_16 = value.isUnderTest() ? 1 : 0;
        stmt.bindLong(28, _tmp_16);
        // Slot 29 feeds `WHERE id = ?` with the same value as slot 1. For an Event with id 42, the
        // statement becomes SET id = 42, … WHERE id = 42, so the row keeps its id and every other
        // column is overwritten.
        stmt.bindLong(29, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed in one statement.
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Event obj) {
    // Stops the call when it is made from inside a suspending transaction that this blocking
    // method would otherwise stall. Each write method runs this same guard before opening its own
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the newly inserted row. If the insert throws, the exception
      // skips setTransactionSuccessful, and endTransaction in finally rolls back.
      final long _result = __insertionAdapterOfEvent.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Event... obj) {
    // Inserts every element inside one transaction. If the third of five events hits a conflict,
    // the exception leaves the transaction unmarked and the first two are rolled back too. An
    // empty array inserts nothing and commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Event obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the id-only DELETE. The row count it returns is discarded, so callers cannot
      // tell whether a row existed.
      __deletionAdapterOfEvent.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Event obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows that don't exist are not created: an Event whose id is absent from the table changes
      // zero rows, and the method returns normally.
      __updateAdapterOfEvent.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens. Its release sits after
    // endTransaction in the finally block, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by this call but not passed on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Event> getAll() {
    // Newest first by occurredAt. SQLite sorts NULL below every value, so events with no
    // occurredAt come last in this descending order.
    final String _sql = "SELECT * FROM events ORDER BY occurredAt DESC";
    // Takes a pooled query object sized for zero arguments. It must be released in the finally
    // block below, or the pooled object is never handed back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread without copying the cursor and without a cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found once by name before the loop, not per row. A column missing
      // from the result throws IllegalArgumentException here. Because the query is SELECT *, every
      // column named in the insert SQL is expected to exist.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOccurredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "occurredAt");
      final int _cursorIndexOfCancelledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelledAt");
      final int _cursorIndexOfConfirmedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmedAt");
      final int _cursorIndexOfNotifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notifiedAt");
      final int _cursorIndexOfWillNotifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "willNotifyAt");
      final int _cursorIndexOfReportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedAt");
      final int _cursorIndexOfElderRespondedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "elderRespondedAt");
      final int _cursorIndexOfLastEventUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventUpdateAt");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsSentFromTrelawear = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromTrelawear");
      final int _cursorIndexOfIsSentFromHsc = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromHsc");
      final int _cursorIndexOfIsSentFromPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromPhone");
      final int _cursorIndexOfIsSentFromWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromWatch");
      final int _cursorIndexOfIsOnlyCareGroupNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyCareGroupNotified");
      final int _cursorIndexOfIsOnlyMonitoringNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyMonitoringNotified");
      final int _cursorIndexOfMonitoringStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringStatus");
      final int _cursorIndexOfEventUpdatesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUpdatesCount");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfIsUnderTest = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnderTest");
      // Pre-sizes the list to the row count. An empty table gives an empty list, never null.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpUserId;
        // Each nullable column is tested with isNull before it is read, so a NULL comes back as a
        // Java null instead of a numeric default. This pattern repeats for every nullable field
        // below.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        // Converts the stored text back into an event type. The raw string, or null, is handed to
        // DataConverter.toEventType unchanged.
        _item.setType(DataConverter.toEventType(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOccurredAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOccurredAt);
        }
        // Each timestamp column is read as a Long and rebuilt by DataConverter.fromDate, the
        // reverse of the toDate call used when writing.
        _item.setOccurredAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCancelledAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCancelledAt);
        }
        _item.setCancelledAt(DataConverter.fromDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfConfirmedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfConfirmedAt);
        }
        _item.setConfirmedAt(DataConverter.fromDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNotifiedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfNotifiedAt);
        }
        _item.setNotifiedAt(DataConverter.fromDate(_tmp_4));
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfWillNotifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfWillNotifyAt);
        }
        _item.setWillNotifyAt(DataConverter.fromDate(_tmp_5));
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfReportedAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfReportedAt);
        }
        _item.setReportedAt(DataConverter.fromDate(_tmp_6));
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfElderRespondedAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfElderRespondedAt);
        }
        _item.setElderRespondedAt(DataConverter.fromDate(_tmp_7));
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfLastEventUpdateAt)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfLastEventUpdateAt);
        }
        _item.setLastEventUpdateAt(DataConverter.fromDate(_tmp_8));
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _item.setHeartRate(_tmpHeartRate);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIsSentFromTrelawear;
        final int _tmp_9;
        // Any nonzero stored integer reads as true. A row written with 1 gives true, and one
        // written with 0 gives false.
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsSentFromTrelawear);
        _tmpIsSentFromTrelawear = _tmp_9 != 0;
        _item.setSentFromTrelawear(_tmpIsSentFromTrelawear);
        final boolean _tmpIsSentFromHsc;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsSentFromHsc);
        _tmpIsSentFromHsc = _tmp_10 != 0;
        _item.setSentFromHsc(_tmpIsSentFromHsc);
        final boolean _tmpIsSentFromPhone;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSentFromPhone);
        _tmpIsSentFromPhone = _tmp_11 != 0;
        _item.setSentFromPhone(_tmpIsSentFromPhone);
        final boolean _tmpIsSentFromWatch;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsSentFromWatch);
        _tmpIsSentFromWatch = _tmp_12 != 0;
        _item.setSentFromWatch(_tmpIsSentFromWatch);
        final boolean _tmpIsOnlyCareGroupNotified;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsOnlyCareGroupNotified);
        _tmpIsOnlyCareGroupNotified = _tmp_13 != 0;
        _item.setOnlyCareGroupNotified(_tmpIsOnlyCareGroupNotified);
        final boolean _tmpIsOnlyMonitoringNotified;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsOnlyMonitoringNotified);
        _tmpIsOnlyMonitoringNotified = _tmp_14 != 0;
        _item.setOnlyMonitoringNotified(_tmpIsOnlyMonitoringNotified);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfMonitoringStatus)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfMonitoringStatus);
        }
        // Text is handed to DataConverter.toMonitoringStatus the same way the event type is.
        _item.setMonitoringStatus(DataConverter.toMonitoringStatus(_tmp_15));
        final Integer _tmpEventUpdatesCount;
        if (_cursor.isNull(_cursorIndexOfEventUpdatesCount)) {
          _tmpEventUpdatesCount = null;
        } else {
          _tmpEventUpdatesCount = _cursor.getInt(_cursorIndexOfEventUpdatesCount);
        }
        _item.setEventUpdatesCount(_tmpEventUpdatesCount);
        final String _tmpAddressLine1;
        if (_cursor.isNull(_cursorIndexOfAddressLine1)) {
          _tmpAddressLine1 = null;
        } else {
          _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
        }
        _item.setAddressLine1(_tmpAddressLine1);
        final String _tmpAddressLine2;
        if (_cursor.isNull(_cursorIndexOfAddressLine2)) {
          _tmpAddressLine2 = null;
        } else {
          _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
        }
        _item.setAddressLine2(_tmpAddressLine2);
        final String _tmpAddressCity;
        if (_cursor.isNull(_cursorIndexOfAddressCity)) {
          _tmpAddressCity = null;
        } else {
          _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        }
        _item.setAddressCity(_tmpAddressCity);
        final String _tmpAddressState;
        if (_cursor.isNull(_cursorIndexOfAddressState)) {
          _tmpAddressState = null;
        } else {
          _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        }
        _item.setAddressState(_tmpAddressState);
        final String _tmpAddressZip;
        if (_cursor.isNull(_cursorIndexOfAddressZip)) {
          _tmpAddressZip = null;
        } else {
          _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
        }
        _item.setAddressZip(_tmpAddressZip);
        final boolean _tmpIsUnderTest;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsUnderTest);
        _tmpIsUnderTest = _tmp_16 != 0;
        _item.setUnderTest(_tmpIsUnderTest);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the pooled query, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Event> getEventsForElderIds(final List<Long> elderIds) {
    // Builds the SQL at call time because the number of placeholders depends on the list size. A
    // null list throws NullPointerException at size() before any SQL runs.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM events WHERE userId IN (");
    final int _inputSize = elderIds.size();
    // Appends one comma-separated ? per id. For ids [5, 9, 12], the SQL becomes `SELECT * FROM
    // events WHERE userId IN (?,?,?) ORDER BY occurredAt DESC`. An empty list appends no
    // placeholders and binds nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY occurredAt DESC");
    final String _sql = _stringBuilder.toString();
    // One argument per list element, so the pooled query is acquired with exactly as many slots as
    // there are placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids into slots 1, 2, 3 and so on in list order. A null element is bound as NULL, and
    // `userId IN (NULL)` matches no row under SQL comparison rules. Duplicate ids do not return a
    // row twice.
    for (Long _item : elderIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same name lookup and row mapping as getAll. Any change to the Event columns has
      // to be made in all three read methods.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOccurredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "occurredAt");
      final int _cursorIndexOfCancelledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelledAt");
      final int _cursorIndexOfConfirmedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmedAt");
      final int _cursorIndexOfNotifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notifiedAt");
      final int _cursorIndexOfWillNotifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "willNotifyAt");
      final int _cursorIndexOfReportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedAt");
      final int _cursorIndexOfElderRespondedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "elderRespondedAt");
      final int _cursorIndexOfLastEventUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventUpdateAt");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsSentFromTrelawear = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromTrelawear");
      final int _cursorIndexOfIsSentFromHsc = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromHsc");
      final int _cursorIndexOfIsSentFromPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromPhone");
      final int _cursorIndexOfIsSentFromWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromWatch");
      final int _cursorIndexOfIsOnlyCareGroupNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyCareGroupNotified");
      final int _cursorIndexOfIsOnlyMonitoringNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyMonitoringNotified");
      final int _cursorIndexOfMonitoringStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringStatus");
      final int _cursorIndexOfEventUpdatesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUpdatesCount");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfIsUnderTest = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnderTest");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      // Builds one Event per matching row, already ordered newest first by the SQL.
      while (_cursor.moveToNext()) {
        final Event _item_1;
        _item_1 = new Event();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _item_1.setType(DataConverter.toEventType(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOccurredAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOccurredAt);
        }
        _item_1.setOccurredAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCancelledAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCancelledAt);
        }
        _item_1.setCancelledAt(DataConverter.fromDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfConfirmedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfConfirmedAt);
        }
        _item_1.setConfirmedAt(DataConverter.fromDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNotifiedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfNotifiedAt);
        }
        _item_1.setNotifiedAt(DataConverter.fromDate(_tmp_4));
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfWillNotifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfWillNotifyAt);
        }
        _item_1.setWillNotifyAt(DataConverter.fromDate(_tmp_5));
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfReportedAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfReportedAt);
        }
        _item_1.setReportedAt(DataConverter.fromDate(_tmp_6));
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfElderRespondedAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfElderRespondedAt);
        }
        _item_1.setElderRespondedAt(DataConverter.fromDate(_tmp_7));
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfLastEventUpdateAt)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfLastEventUpdateAt);
        }
        _item_1.setLastEventUpdateAt(DataConverter.fromDate(_tmp_8));
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _item_1.setHeartRate(_tmpHeartRate);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item_1.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item_1.setLongitude(_tmpLongitude);
        final boolean _tmpIsSentFromTrelawear;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsSentFromTrelawear);
        _tmpIsSentFromTrelawear = _tmp_9 != 0;
        _item_1.setSentFromTrelawear(_tmpIsSentFromTrelawear);
        final boolean _tmpIsSentFromHsc;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsSentFromHsc);
        _tmpIsSentFromHsc = _tmp_10 != 0;
        _item_1.setSentFromHsc(_tmpIsSentFromHsc);
        final boolean _tmpIsSentFromPhone;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSentFromPhone);
        _tmpIsSentFromPhone = _tmp_11 != 0;
        _item_1.setSentFromPhone(_tmpIsSentFromPhone);
        final boolean _tmpIsSentFromWatch;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsSentFromWatch);
        _tmpIsSentFromWatch = _tmp_12 != 0;
        _item_1.setSentFromWatch(_tmpIsSentFromWatch);
        final boolean _tmpIsOnlyCareGroupNotified;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsOnlyCareGroupNotified);
        _tmpIsOnlyCareGroupNotified = _tmp_13 != 0;
        _item_1.setOnlyCareGroupNotified(_tmpIsOnlyCareGroupNotified);
        final boolean _tmpIsOnlyMonitoringNotified;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsOnlyMonitoringNotified);
        _tmpIsOnlyMonitoringNotified = _tmp_14 != 0;
        _item_1.setOnlyMonitoringNotified(_tmpIsOnlyMonitoringNotified);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfMonitoringStatus)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfMonitoringStatus);
        }
        _item_1.setMonitoringStatus(DataConverter.toMonitoringStatus(_tmp_15));
        final Integer _tmpEventUpdatesCount;
        if (_cursor.isNull(_cursorIndexOfEventUpdatesCount)) {
          _tmpEventUpdatesCount = null;
        } else {
          _tmpEventUpdatesCount = _cursor.getInt(_cursorIndexOfEventUpdatesCount);
        }
        _item_1.setEventUpdatesCount(_tmpEventUpdatesCount);
        final String _tmpAddressLine1;
        if (_cursor.isNull(_cursorIndexOfAddressLine1)) {
          _tmpAddressLine1 = null;
        } else {
          _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
        }
        _item_1.setAddressLine1(_tmpAddressLine1);
        final String _tmpAddressLine2;
        if (_cursor.isNull(_cursorIndexOfAddressLine2)) {
          _tmpAddressLine2 = null;
        } else {
          _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
        }
        _item_1.setAddressLine2(_tmpAddressLine2);
        final String _tmpAddressCity;
        if (_cursor.isNull(_cursorIndexOfAddressCity)) {
          _tmpAddressCity = null;
        } else {
          _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        }
        _item_1.setAddressCity(_tmpAddressCity);
        final String _tmpAddressState;
        if (_cursor.isNull(_cursorIndexOfAddressState)) {
          _tmpAddressState = null;
        } else {
          _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        }
        _item_1.setAddressState(_tmpAddressState);
        final String _tmpAddressZip;
        if (_cursor.isNull(_cursorIndexOfAddressZip)) {
          _tmpAddressZip = null;
        } else {
          _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
        }
        _item_1.setAddressZip(_tmpAddressZip);
        final boolean _tmpIsUnderTest;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsUnderTest);
        _tmpIsUnderTest = _tmp_16 != 0;
        _item_1.setUnderTest(_tmpIsUnderTest);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Event getEvent(final long id) {
    // Looks up a single row by its id with one bound argument.
    final String _sql = "SELECT * FROM events WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOccurredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "occurredAt");
      final int _cursorIndexOfCancelledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelledAt");
      final int _cursorIndexOfConfirmedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmedAt");
      final int _cursorIndexOfNotifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notifiedAt");
      final int _cursorIndexOfWillNotifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "willNotifyAt");
      final int _cursorIndexOfReportedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reportedAt");
      final int _cursorIndexOfElderRespondedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "elderRespondedAt");
      final int _cursorIndexOfLastEventUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventUpdateAt");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsSentFromTrelawear = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromTrelawear");
      final int _cursorIndexOfIsSentFromHsc = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromHsc");
      final int _cursorIndexOfIsSentFromPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromPhone");
      final int _cursorIndexOfIsSentFromWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSentFromWatch");
      final int _cursorIndexOfIsOnlyCareGroupNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyCareGroupNotified");
      final int _cursorIndexOfIsOnlyMonitoringNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnlyMonitoringNotified");
      final int _cursorIndexOfMonitoringStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringStatus");
      final int _cursorIndexOfEventUpdatesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUpdatesCount");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfIsUnderTest = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnderTest");
      final Event _result;
      // Reads only the first row the cursor returns. When no row has this id, the method returns
      // null rather than throwing.
      if (_cursor.moveToFirst()) {
        _result = new Event();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(DataConverter.toEventType(_tmp));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOccurredAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfOccurredAt);
        }
        _result.setOccurredAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCancelledAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCancelledAt);
        }
        _result.setCancelledAt(DataConverter.fromDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfConfirmedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfConfirmedAt);
        }
        _result.setConfirmedAt(DataConverter.fromDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNotifiedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfNotifiedAt);
        }
        _result.setNotifiedAt(DataConverter.fromDate(_tmp_4));
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfWillNotifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfWillNotifyAt);
        }
        _result.setWillNotifyAt(DataConverter.fromDate(_tmp_5));
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfReportedAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfReportedAt);
        }
        _result.setReportedAt(DataConverter.fromDate(_tmp_6));
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfElderRespondedAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfElderRespondedAt);
        }
        _result.setElderRespondedAt(DataConverter.fromDate(_tmp_7));
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfLastEventUpdateAt)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfLastEventUpdateAt);
        }
        _result.setLastEventUpdateAt(DataConverter.fromDate(_tmp_8));
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _result.setHeartRate(_tmpHeartRate);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsSentFromTrelawear;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsSentFromTrelawear);
        _tmpIsSentFromTrelawear = _tmp_9 != 0;
        _result.setSentFromTrelawear(_tmpIsSentFromTrelawear);
        final boolean _tmpIsSentFromHsc;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsSentFromHsc);
        _tmpIsSentFromHsc = _tmp_10 != 0;
        _result.setSentFromHsc(_tmpIsSentFromHsc);
        final boolean _tmpIsSentFromPhone;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSentFromPhone);
        _tmpIsSentFromPhone = _tmp_11 != 0;
        _result.setSentFromPhone(_tmpIsSentFromPhone);
        final boolean _tmpIsSentFromWatch;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsSentFromWatch);
        _tmpIsSentFromWatch = _tmp_12 != 0;
        _result.setSentFromWatch(_tmpIsSentFromWatch);
        final boolean _tmpIsOnlyCareGroupNotified;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsOnlyCareGroupNotified);
        _tmpIsOnlyCareGroupNotified = _tmp_13 != 0;
        _result.setOnlyCareGroupNotified(_tmpIsOnlyCareGroupNotified);
        final boolean _tmpIsOnlyMonitoringNotified;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsOnlyMonitoringNotified);
        _tmpIsOnlyMonitoringNotified = _tmp_14 != 0;
        _result.setOnlyMonitoringNotified(_tmpIsOnlyMonitoringNotified);
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfMonitoringStatus)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfMonitoringStatus);
        }
        _result.setMonitoringStatus(DataConverter.toMonitoringStatus(_tmp_15));
        final Integer _tmpEventUpdatesCount;
        if (_cursor.isNull(_cursorIndexOfEventUpdatesCount)) {
          _tmpEventUpdatesCount = null;
        } else {
          _tmpEventUpdatesCount = _cursor.getInt(_cursorIndexOfEventUpdatesCount);
        }
        _result.setEventUpdatesCount(_tmpEventUpdatesCount);
        final String _tmpAddressLine1;
        if (_cursor.isNull(_cursorIndexOfAddressLine1)) {
          _tmpAddressLine1 = null;
        } else {
          _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
        }
        _result.setAddressLine1(_tmpAddressLine1);
        final String _tmpAddressLine2;
        if (_cursor.isNull(_cursorIndexOfAddressLine2)) {
          _tmpAddressLine2 = null;
        } else {
          _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
        }
        _result.setAddressLine2(_tmpAddressLine2);
        final String _tmpAddressCity;
        if (_cursor.isNull(_cursorIndexOfAddressCity)) {
          _tmpAddressCity = null;
        } else {
          _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        }
        _result.setAddressCity(_tmpAddressCity);
        final String _tmpAddressState;
        if (_cursor.isNull(_cursorIndexOfAddressState)) {
          _tmpAddressState = null;
        } else {
          _tmpAddressState = _cursor.getString(_cursorIndexOfAddressState);
        }
        _result.setAddressState(_tmpAddressState);
        final String _tmpAddressZip;
        if (_cursor.isNull(_cursorIndexOfAddressZip)) {
          _tmpAddressZip = null;
        } else {
          _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
        }
        _result.setAddressZip(_tmpAddressZip);
        final boolean _tmpIsUnderTest;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsUnderTest);
        _tmpIsUnderTest = _tmp_16 != 0;
        _result.setUnderTest(_tmpIsUnderTest);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed here whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns no converter classes, so the database needs no converter instances registered for this
  // DAO. DataConverter is called here only through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
