/*
 * Maps Invitation objects to and from rows of the invitations table using Room's insert, update
 * and delete adapters, shared statements for the bulk deletes, and pooled queries for reads. Each
 * write runs in its own database transaction, and that transaction commits only when the statement
 * finishes without throwing. Each read binds its arguments, walks the cursor and rebuilds every
 * Invitation field by field. Reads turn SQL NULL into null and pass role, timestamps and status
 * through DataConverter's static methods, the same ones the writes use when binding. Each read
 * closes its cursor and releases its pooled query in a finally block, and each bulk delete
 * releases its shared statement the same way, so they are returned even when the SQL throws.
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
import com.ixsato.lite.data.model.Invitation;
import com.ixsato.lite.data.model.InvitationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of InvitationDao over the invitations table. The sender and recipient
 * are stored as their ids only (sender_id, recipient_id); DataManager loads the users. The
 * status column is invitation_status; the other columns are named after the fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InvitationDao_Impl implements InvitationDao {
  // The database that every adapter and statement below is bound to, and whose transactions wrap
  // each write method.
  private final RoomDatabase __db;

  // Insert adapter whose nine placeholders follow the column list of its SQL in order, so bind
  // must fill index 1 with id through index 9 with status.
  private final EntityInsertionAdapter<Invitation> __insertionAdapterOfInvitation;

  // Deletes by id alone; none of the other fields of the passed Invitation are read.
  private final EntityDeletionOrUpdateAdapter<Invitation> __deletionAdapterOfInvitation;

  // Rewrites every column of the row whose id matches; the id is bound both as a new value and in
  // the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Invitation> __updateAdapterOfInvitation;

  // Each shared statement holds one fixed SQL text and is acquired, bound, run and released on
  // every call of its DAO method.
  private final SharedSQLiteStatement __preparedStmtOfDeleteInvitationsSentByUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInvitationsSentToUser;

  // This statement and __preparedStmtOfDeleteAll carry the same unconditional DELETE; each one
  // backs its own DAO method.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInvitations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and statements and keeps the database; no SQL runs until a DAO method
  // is called.
  public InvitationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvitation = new EntityInsertionAdapter<Invitation>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given; an id already stored aborts the insert with a constraint
        // error, which DataManager.saveInvitation turns into an update.
        return "INSERT OR ABORT INTO `invitations` (`id`,`sender_id`,`recipient_id`,`recipientPhone`,`recipientRole`,`nickname`,`sentAt`,`acceptedAt`,`invitation_status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation value) {
        // The id has no null branch and is always bound as a number, unlike the nullable fields
        // after it.
        stmt.bindLong(1, value.getId());
        // A null sender id becomes SQL NULL; the read methods turn a NULL column back into null
        // rather than 0.
        if (value.getSenderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSenderId());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRecipientId());
        }
        if (value.getRecipientPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecipientPhone());
        }
        // The role is stored as the string DataConverter.fromUserRole returns; a null result
        // leaves the column NULL.
        final String _tmp = DataConverter.fromUserRole(value.getRecipientRole());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        // sentAt is stored as the Long that DataConverter.toDate returns for it, and the reads
        // pass that Long to DataConverter.fromDate.
        final Long _tmp_1 = DataConverter.toDate(value.getSentAt());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = DataConverter.toDate(value.getAcceptedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // Status is stored as DataConverter's string form; getInvitationsForRecipientWithStatus
        // binds its statuses through the same converter, so stored values and query values match.
        final String _tmp_3 = DataConverter.fromInvitationStatus(value.getStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfInvitation = new EntityDeletionOrUpdateAdapter<Invitation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `invitations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation value) {
        // Only the id is bound; if no row has this id the DELETE changes nothing and raises no
        // error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfInvitation = new EntityDeletionOrUpdateAdapter<Invitation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure end this statement with an exception; the
        // transaction around it in update then rolls back.
        return "UPDATE OR ABORT `invitations` SET `id` = ?,`sender_id` = ?,`recipient_id` = ?,`recipientPhone` = ?,`recipientRole` = ?,`nickname` = ?,`sentAt` = ?,`acceptedAt` = ?,`invitation_status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation value) {
        // Placeholder 1 sets the id to the value it is matched on, so the stored id stays the
        // same.
        stmt.bindLong(1, value.getId());
        if (value.getSenderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSenderId());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRecipientId());
        }
        if (value.getRecipientPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecipientPhone());
        }
        final String _tmp = DataConverter.fromUserRole(value.getRecipientRole());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        final Long _tmp_1 = DataConverter.toDate(value.getSentAt());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = DataConverter.toDate(value.getAcceptedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final String _tmp_3 = DataConverter.fromInvitationStatus(value.getStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        // Placeholder 10 picks the row to rewrite; with no matching id, zero rows change and no
        // error is raised.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteInvitationsSentByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose sender_id is NULL never satisfy this equality test and are left in place.
        final String _query = "DELETE FROM invitations WHERE sender_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInvitationsSentToUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As with sender_id, a NULL recipient_id never matches, so such rows survive this delete.
        final String _query = "DELETE FROM invitations WHERE recipient_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllInvitations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM invitations";
        return _query;
      }
    };
    // Same SQL as the statement behind deleteAllInvitations, held as a separate shared statement
    // for deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM invitations";
        return _query;
      }
    };
  }

  // Returns the new row id; a row with the same id aborts the insert with a constraint error.
  @Override
  public long insert(final Invitation obj) {
    // Room's guard that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
    // transaction back instead of committing.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfInvitation.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // One transaction for all objects: if any insert aborts, none is kept.
  @Override
  public void insert(final Invitation... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and run in turn; an empty array runs no insert and commits an empty
      // transaction.
      __insertionAdapterOfInvitation.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Invitation obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id; the count of deleted rows it produces is not passed back to the
      // caller.
      __deletionAdapterOfInvitation.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Invitation obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handle is dropped, so a caller cannot tell from this method
      // whether any row matched.
      __updateAdapterOfInvitation.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInvitationsSentByUser(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends in the
    // finally block, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInvitationsSentByUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The number of deleted rows is dropped; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInvitationsSentByUser.release(_stmt);
    }
  }

  @Override
  public void deleteInvitationsSentToUser(final long id) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, run and release order as deleteInvitationsSentByUser, keyed on
    // recipient_id instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInvitationsSentToUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInvitationsSentToUser.release(_stmt);
    }
  }

  @Override
  public void deleteAllInvitations() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind; every row is removed inside one transaction, so a failure leaves the table
    // as it was.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllInvitations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllInvitations.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same effect as deleteAllInvitations: the table is empty afterwards if the transaction
    // commits.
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

  // Returns null when no row has this id.
  @Override
  public Invitation getInvitation(final long id) {
    final String _sql = "SELECT * FROM invitations WHERE id = ?";
    // Pooled query sized for one argument; the finally block releases it after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no cursor copy and no cancellation signal, so the
    // cursor is read as returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientPhone");
      final int _cursorIndexOfRecipientRole = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientRole");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
      final Invitation _result;
      // Only the first row is turned into an Invitation; any further rows would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new Invitation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpSenderId;
        // isNull is checked first because Cursor.getLong on a NULL column gives an
        // implementation-defined value rather than null.
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final Long _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
        }
        _result.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientPhone;
        if (_cursor.isNull(_cursorIndexOfRecipientPhone)) {
          _tmpRecipientPhone = null;
        } else {
          _tmpRecipientPhone = _cursor.getString(_cursorIndexOfRecipientPhone);
        }
        _result.setRecipientPhone(_tmpRecipientPhone);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecipientRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecipientRole);
        }
        // A NULL role column passes null into DataConverter.toUserRole, and whatever that returns
        // is stored on the Invitation.
        _result.setRecipientRole(DataConverter.toUserRole(_tmp));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSentAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSentAt);
        }
        // The Long read from sentAt, or null, is handed to DataConverter.fromDate and the result
        // set as sentAt.
        _result.setSentAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAcceptedAt);
        }
        _result.setAcceptedAt(DataConverter.fromDate(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
        }
        // The status string, or null, goes through DataConverter.toInvitationStatus before it is
        // set.
        _result.setStatus(DataConverter.toInvitationStatus(_tmp_3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and then the query released on the found path, on the not-found path,
      // and when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Invitation> getInvitations(final List<Long> ids) {
    // One placeholder per id: ids [4, 7, 9] give SELECT * FROM invitations WHERE id in (?,?,?),
    // with 4, 7 and 9 bound to arguments 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM invitations WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed argument comes before the list, so the argument count equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id binds NULL, and an IN test never matches NULL, so that entry selects no row.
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientPhone");
      final int _cursorIndexOfRecipientRole = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientRole");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
      // Sized from the cursor's row count. Ids with no row are simply absent, a repeated id yields
      // its row once, and row order need not follow the order of ids.
      final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Invitation _item_1;
        _item_1 = new Invitation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item_1.setSenderId(_tmpSenderId);
        final Long _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
        }
        _item_1.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientPhone;
        if (_cursor.isNull(_cursorIndexOfRecipientPhone)) {
          _tmpRecipientPhone = null;
        } else {
          _tmpRecipientPhone = _cursor.getString(_cursorIndexOfRecipientPhone);
        }
        _item_1.setRecipientPhone(_tmpRecipientPhone);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecipientRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecipientRole);
        }
        _item_1.setRecipientRole(DataConverter.toUserRole(_tmp));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item_1.setNickname(_tmpNickname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSentAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSentAt);
        }
        _item_1.setSentAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAcceptedAt);
        }
        _item_1.setAcceptedAt(DataConverter.fromDate(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
        }
        _item_1.setStatus(DataConverter.toInvitationStatus(_tmp_3));
        // Each row becomes a new Invitation, so the caller gets objects that share no state with
        // one another.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Invitation> getInvitationsSentByUser(final long id) {
    // Rows whose sender_id equals id, in whatever order SQLite returns them; the list is empty,
    // not null, when none match.
    final String _sql = "SELECT * FROM invitations WHERE sender_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientPhone");
      final int _cursorIndexOfRecipientRole = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientRole");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
      // The list is always created, so the caller never receives null from this method.
      final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Invitation _item;
        _item = new Invitation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final Long _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
        }
        _item.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientPhone;
        if (_cursor.isNull(_cursorIndexOfRecipientPhone)) {
          _tmpRecipientPhone = null;
        } else {
          _tmpRecipientPhone = _cursor.getString(_cursorIndexOfRecipientPhone);
        }
        _item.setRecipientPhone(_tmpRecipientPhone);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecipientRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecipientRole);
        }
        _item.setRecipientRole(DataConverter.toUserRole(_tmp));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSentAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSentAt);
        }
        _item.setSentAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAcceptedAt);
        }
        _item.setAcceptedAt(DataConverter.fromDate(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
        }
        // Status is converted last, in the same field order as the insert binding, with NULL
        // mapped to null before conversion.
        _item.setStatus(DataConverter.toInvitationStatus(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Invitation> getInvitationsSentToUser(final long id) {
    // Rows whose recipient_id equals id; a NULL recipient_id never matches, so those rows are
    // never returned here.
    final String _sql = "SELECT * FROM invitations WHERE recipient_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientPhone");
      final int _cursorIndexOfRecipientRole = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientRole");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
      // Empty when the recipient has no rows; the capacity matches the number of rows found.
      final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Invitation _item;
        _item = new Invitation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final Long _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
        }
        _item.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientPhone;
        if (_cursor.isNull(_cursorIndexOfRecipientPhone)) {
          _tmpRecipientPhone = null;
        } else {
          _tmpRecipientPhone = _cursor.getString(_cursorIndexOfRecipientPhone);
        }
        _item.setRecipientPhone(_tmpRecipientPhone);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecipientRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecipientRole);
        }
        _item.setRecipientRole(DataConverter.toUserRole(_tmp));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSentAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSentAt);
        }
        _item.setSentAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAcceptedAt);
        }
        _item.setAcceptedAt(DataConverter.fromDate(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(DataConverter.toInvitationStatus(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Statuses are bound by their stored value string, one placeholder each.
  @Override
  public List<Invitation> getInvitationsForRecipientWithStatus(final long recipientId, final InvitationStatus... statuses) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The recipient id is placeholder 1 and the statuses follow from 2. For example, recipientId
    // 12 with two statuses gives recipient_id = ? AND invitation_status in (?,?) and three
    // arguments in all.
    _stringBuilder.append("SELECT * FROM invitations WHERE recipient_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND invitation_status in (");
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One fixed argument for recipientId plus one per status; the pooled query must be acquired
    // with this exact count.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipientId);
    // Status arguments start at index 2 because index 1 already holds recipientId.
    _argIndex = 2;
    for (InvitationStatus _item : statuses) {
      final String _tmp = DataConverter.fromInvitationStatus(_item);
      // If DataConverter yields null for a status, NULL is bound, and as an IN member it never
      // matches a row.
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Both conditions must hold, so a row for this recipient with a status not in the list is left
    // out.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientPhone");
      final int _cursorIndexOfRecipientRole = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientRole");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
      // Empty, not null, when the recipient has no row with any of the given statuses.
      final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Invitation _item_1;
        _item_1 = new Invitation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item_1.setSenderId(_tmpSenderId);
        final Long _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
        }
        _item_1.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientPhone;
        if (_cursor.isNull(_cursorIndexOfRecipientPhone)) {
          _tmpRecipientPhone = null;
        } else {
          _tmpRecipientPhone = _cursor.getString(_cursorIndexOfRecipientPhone);
        }
        _item_1.setRecipientPhone(_tmpRecipientPhone);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecipientRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecipientRole);
        }
        _item_1.setRecipientRole(DataConverter.toUserRole(_tmp));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item_1.setNickname(_tmpNickname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSentAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSentAt);
        }
        _item_1.setSentAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAcceptedAt);
        }
        _item_1.setAcceptedAt(DataConverter.fromDate(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
        }
        _item_1.setStatus(DataConverter.toInvitationStatus(_tmp_3));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Invitation> getAllInvitations() {
    // No arguments, so the pooled query is acquired with size 0.
    final String _sql = "SELECT * FROM invitations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfRecipientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientPhone");
      final int _cursorIndexOfRecipientRole = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientRole");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sentAt");
      final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
      // Every row of the table is read into memory in this one list.
      final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Invitation _item;
        _item = new Invitation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        final Long _tmpRecipientId;
        if (_cursor.isNull(_cursorIndexOfRecipientId)) {
          _tmpRecipientId = null;
        } else {
          _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
        }
        _item.setRecipientId(_tmpRecipientId);
        final String _tmpRecipientPhone;
        if (_cursor.isNull(_cursorIndexOfRecipientPhone)) {
          _tmpRecipientPhone = null;
        } else {
          _tmpRecipientPhone = _cursor.getString(_cursorIndexOfRecipientPhone);
        }
        _item.setRecipientPhone(_tmpRecipientPhone);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecipientRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecipientRole);
        }
        _item.setRecipientRole(DataConverter.toUserRole(_tmp));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSentAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSentAt);
        }
        _item.setSentAt(DataConverter.fromDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAcceptedAt);
        }
        _item.setAcceptedAt(DataConverter.fromDate(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(DataConverter.toInvitationStatus(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed even if a converter throws while a row is being
      // read.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every DataConverter call here is static, so no converter instance has to be
  // supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
