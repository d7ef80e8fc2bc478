/*
 * Stores User objects in the SQLite users table and rebuilds them from it, using Room's adapter,
 * shared-statement and pooled-query classes around one RoomDatabase. The constructor builds three
 * entity adapters and two reusable delete statements. Each write method runs one of them between
 * beginTransaction and endTransaction, and releases the shared statements afterwards. Each read
 * method binds its arguments into a pooled RoomSQLiteQuery and opens a cursor. It looks up every
 * column index by name before reading any row, copies the columns into new User objects through
 * their setters and DataConverter, then closes the cursor and releases the query in a finally
 * block. Every method calls assertNotSuspendingTransaction before it runs any SQL.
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
import com.ixsato.lite.data.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of UserDao over the users table: one column per stored User field, named
 * after the field, enums and dates through DataConverter. Every write runs in its own
 * transaction; the SQL column lists, the bind methods and the row readers change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database given to the constructor. Every adapter and shared statement below is built
  // against it. Each method uses it to open transactions and run queries, so all reads and writes
  // of this DAO share its transaction state on the calling thread.
  private final RoomDatabase __db;

  // Room's adapter for the INSERT. It holds the SQL and a bind method that copies one User into
  // the statement. Both insert overloads use it: the single form to get the new row id, the
  // varargs form to insert many rows through one statement.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Adapter for deletion by id. Its bind reads only getId, so delete needs nothing else from the
  // User passed in.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Adapter for the full-row UPDATE. Its bind must fill the same 41 value slots as the insertion
  // adapter, plus one more slot for the id in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Reusable statement with no parameters. It is acquired and released around each deleteAll call,
  // so the compiled DELETE is kept rather than prepared again each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement with one parameter. deleteAllExcept rebinds the parameter after each
  // acquire, so a value left from an earlier call never reaches the database.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExcept;

  // Stores the database and builds the adapters and shared statements as anonymous subclasses; no
  // SQL is compiled or run here. Room asks for each createQuery only when that statement is first
  // acquired, so an error in a column name shows up on the first write that needs it, not when
  // this object is created.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert SQL and the bind below form a pair: the n-th column in the list receives bind
    // index n, from the id at 1 to the last column at 41. Adding, dropping or moving a column
    // means changing the column list, the number of VALUES placeholders and every bind index after
    // it, all together.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given (0 for a user still registering), so saving the same user
        // again conflicts and aborts, which DataManager.saveUser turns into an update.
        return "INSERT OR ABORT INTO `users` (`id`,`careGroupId`,`role`,`firstName`,`lastName`,`nickname`,`email`,`phone`,`password`,`passcodeHash`,`memberId`,`avatarUrl`,`avatarFilename`,`invitationStatus`,`membershipType`,`addressLine1`,`addressLine2`,`addressCity`,`addressState`,`addressZip`,`emailVerificationToken`,`phoneVerificationToken`,`applicationDeviceId`,`isLegacySmsAccount`,`isVerifiedSmsDevice`,`isLoggedIn`,`authToken`,`isDeviceTokenRegistered`,`isPrimary`,`watchStatus`,`watchBatteryDate`,`watchBatteryLevel`,`shouldMonitorCall911IfNoContactMade`,`isSubscriptionPurchased`,`isMonitorAccountActivated`,`isSubscriptionActive`,`termsOfServiceId`,`trelawearActive`,`hscActive`,`isKwiksetActive`,`kwikset_locked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 41 placeholders from one User. Nullable object fields are checked and bound as
      // SQL NULL when absent. Enum and date fields go through DataConverter first, and the
      // converter's result is what gets the null check. Primitive booleans are written as integer
      // 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The id is bound with no null check, so this adapter never writes NULL into the id
        // column. Whatever getId returns, 0 included, is the key that the conflict check compares
        // against.
        stmt.bindLong(1, value.getId());
        // careGroupId is a nullable integer. A user without a group is stored with SQL NULL here,
        // which keeps it out of getUsersInCareGroup, because NULL never equals a bound id.
        if (value.getCareGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCareGroupId());
        }
        // The role is stored as the String that DataConverter.fromUserRole returns. The readers
        // rebuild it with toUserRole, so the two directions must agree on each spelling or the
        // role changes on a round trip.
        final String _tmp = DataConverter.fromUserRole(value.getRole());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Text columns 4 to 10 follow one rule: a null field becomes SQL NULL, and any other
        // value, an empty string included, is stored unchanged. So a reader can tell a missing
        // name from an empty one.
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
        if (value.getPasscodeHash() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPasscodeHash());
        }
        // memberId is a nullable Long bound as an integer. The readers test isNull first, so a
        // missing member id comes back as null, not 0.
        if (value.getMemberId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMemberId());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAvatarUrl());
        }
        if (value.getAvatarFilename() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvatarFilename());
        }
        // Invitation status and, next, membership type are enums stored as the Strings their
        // DataConverter methods return. A null from the converter becomes SQL NULL at index 14 or
        // 15.
        final String _tmp_1 = DataConverter.fromInvitationStatus(value.getInvitationStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        final String _tmp_2 = DataConverter.fromMembershipType(value.getMembershipType());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_2);
        }
        if (value.getAddressLine1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddressLine1());
        }
        if (value.getAddressLine2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddressLine2());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAddressCity());
        }
        if (value.getAddressState() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAddressState());
        }
        if (value.getAddressZip() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAddressZip());
        }
        // The two verification tokens and the device id fill indices 21 to 23 under the same
        // null-to-NULL rule as the other text columns.
        if (value.getEmailVerificationToken() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEmailVerificationToken());
        }
        if (value.getPhoneVerificationToken() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPhoneVerificationToken());
        }
        if (value.getApplicationDeviceId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getApplicationDeviceId());
        }
        // SQLite has no separate boolean type, so each primitive flag is stored as 1 for true and
        // 0 for false. Because the fields are primitive, these columns never receive NULL from
        // this code. The readers turn any nonzero integer back into true.
        final int _tmp_3 = value.isLegacySmsAccount() ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        final int _tmp_4 = value.isVerifiedSmsDevice() ? 1 : 0;
        stmt.bindLong(25, _tmp_4);
        final int _tmp_5 = value.isLoggedIn() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        // The auth token at index 27 is text placed between boolean columns 26 and 28. Shifting it
        // by one would bind a string into a flag column and a flag into the token column without
        // any error.
        if (value.getAuthToken() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAuthToken());
        }
        final int _tmp_6 = value.isDeviceTokenRegistered() ? 1 : 0;
        stmt.bindLong(28, _tmp_6);
        final int _tmp_7 = value.isPrimary() ? 1 : 0;
        stmt.bindLong(29, _tmp_7);
        // Watch status is another enum converted to a String. Its null check, like the others,
        // applies to the converted value.
        final String _tmp_8 = DataConverter.fromWatchStatus(value.getWatchStatus());
        if (_tmp_8 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_8);
        }
        // The battery date goes through DataConverter.toDate, which yields a Long here. A null
        // result, as for a user with no reading, is stored as NULL. The readers apply fromDate to
        // the stored Long, so the two converter methods must stay inverse to each other.
        final Long _tmp_9 = DataConverter.toDate(value.getWatchBatteryDate());
        if (_tmp_9 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_9);
        }
        // The Float level is bound with bindDouble, which widens it exactly. For example, 0.85f is
        // stored as the double 0.8500000238418579, and getFloat on read narrows it back to the
        // same 0.85f.
        if (value.getWatchBatteryLevel() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getWatchBatteryLevel());
        }
        // Indices 33 to 36 are more flags under the 1/0 rule. The first getter is named get rather
        // than is, but it feeds the same boolean conditional as the others.
        final int _tmp_10 = value.getShouldMonitorCall911IfNoContactMade() ? 1 : 0;
        stmt.bindLong(33, _tmp_10);
        final int _tmp_11 = value.isSubscriptionPurchased() ? 1 : 0;
        stmt.bindLong(34, _tmp_11);
        final int _tmp_12 = value.isMonitorAccountActivated() ? 1 : 0;
        stmt.bindLong(35, _tmp_12);
        final int _tmp_13 = value.isSubscriptionActive() ? 1 : 0;
        stmt.bindLong(36, _tmp_13);
        // termsOfServiceId is a nullable Integer bound with bindLong, which widens the int. The
        // readers take it back with getInt, so values written here always fit.
        if (value.getTermsOfServiceId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getTermsOfServiceId());
        }
        // Indices 38 to 40 are three further flags written as 1 or 0.
        final int _tmp_14 = value.getTrelawearActive() ? 1 : 0;
        stmt.bindLong(38, _tmp_14);
        final int _tmp_15 = value.getHscActive() ? 1 : 0;
        stmt.bindLong(39, _tmp_15);
        final int _tmp_16 = value.isKwiksetActive() ? 1 : 0;
        stmt.bindLong(40, _tmp_16);
        // Index 41 closes the list. It must equal the placeholder count of the INSERT, which is
        // 41, or binding fails because there is no such parameter.
        if (value.getKwikset_locked() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getKwikset_locked());
        }
      }
    };
    // Deletes by id alone: only getId is bound, so the rest of the User is ignored. An object that
    // carries just the right id removes the whole stored row.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites every column of the row whose id matches. Its bind repeats the insert's 41 bindings
    // in the same order, then binds the id once more at index 42 for the WHERE clause.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: if the new values break a constraint, SQLite undoes this statement and
        // an exception is thrown. The transaction in update() then ends without being marked
        // successful. The id is set to the value it already has, since index 1 and index 42 are
        // both bound from getId.
        return "UPDATE OR ABORT `users` SET `id` = ?,`careGroupId` = ?,`role` = ?,`firstName` = ?,`lastName` = ?,`nickname` = ?,`email` = ?,`phone` = ?,`password` = ?,`passcodeHash` = ?,`memberId` = ?,`avatarUrl` = ?,`avatarFilename` = ?,`invitationStatus` = ?,`membershipType` = ?,`addressLine1` = ?,`addressLine2` = ?,`addressCity` = ?,`addressState` = ?,`addressZip` = ?,`emailVerificationToken` = ?,`phoneVerificationToken` = ?,`applicationDeviceId` = ?,`isLegacySmsAccount` = ?,`isVerifiedSmsDevice` = ?,`isLoggedIn` = ?,`authToken` = ?,`isDeviceTokenRegistered` = ?,`isPrimary` = ?,`watchStatus` = ?,`watchBatteryDate` = ?,`watchBatteryLevel` = ?,`shouldMonitorCall911IfNoContactMade` = ?,`isSubscriptionPurchased` = ?,`isMonitorAccountActivated` = ?,`isSubscriptionActive` = ?,`termsOfServiceId` = ?,`trelawearActive` = ?,`hscActive` = ?,`isKwiksetActive` = ?,`kwikset_locked` = ? WHERE `id` = ?";
      }

      // Indices 1 to 41 must match the SET list in order, which is also the insert's column order.
      // The update writes every field, so a User read, changed and saved loses nothing, but a User
      // built with only a few fields set overwrites the others with its defaults.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The new id value, bound from the same getter as the WHERE id at 42, so the key never
        // changes through this statement.
        stmt.bindLong(1, value.getId());
        if (value.getCareGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCareGroupId());
        }
        final String _tmp = DataConverter.fromUserRole(value.getRole());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
        if (value.getPasscodeHash() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPasscodeHash());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMemberId());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAvatarUrl());
        }
        if (value.getAvatarFilename() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvatarFilename());
        }
        final String _tmp_1 = DataConverter.fromInvitationStatus(value.getInvitationStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        final String _tmp_2 = DataConverter.fromMembershipType(value.getMembershipType());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_2);
        }
        if (value.getAddressLine1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddressLine1());
        }
        if (value.getAddressLine2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddressLine2());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAddressCity());
        }
        if (value.getAddressState() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAddressState());
        }
        if (value.getAddressZip() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAddressZip());
        }
        if (value.getEmailVerificationToken() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEmailVerificationToken());
        }
        if (value.getPhoneVerificationToken() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPhoneVerificationToken());
        }
        if (value.getApplicationDeviceId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getApplicationDeviceId());
        }
        final int _tmp_3 = value.isLegacySmsAccount() ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        final int _tmp_4 = value.isVerifiedSmsDevice() ? 1 : 0;
        stmt.bindLong(25, _tmp_4);
        final int _tmp_5 = value.isLoggedIn() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        if (value.getAuthToken() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAuthToken());
        }
        final int _tmp_6 = value.isDeviceTokenRegistered() ? 1 : 0;
        stmt.bindLong(28, _tmp_6);
        final int _tmp_7 = value.isPrimary() ? 1 : 0;
        stmt.bindLong(29, _tmp_7);
        final String _tmp_8 = DataConverter.fromWatchStatus(value.getWatchStatus());
        if (_tmp_8 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_8);
        }
        final Long _tmp_9 = DataConverter.toDate(value.getWatchBatteryDate());
        if (_tmp_9 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_9);
        }
        if (value.getWatchBatteryLevel() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getWatchBatteryLevel());
        }
        final int _tmp_10 = value.getShouldMonitorCall911IfNoContactMade() ? 1 : 0;
        stmt.bindLong(33, _tmp_10);
        final int _tmp_11 = value.isSubscriptionPurchased() ? 1 : 0;
        stmt.bindLong(34, _tmp_11);
        final int _tmp_12 = value.isMonitorAccountActivated() ? 1 : 0;
        stmt.bindLong(35, _tmp_12);
        final int _tmp_13 = value.isSubscriptionActive() ? 1 : 0;
        stmt.bindLong(36, _tmp_13);
        if (value.getTermsOfServiceId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getTermsOfServiceId());
        }
        final int _tmp_14 = value.getTrelawearActive() ? 1 : 0;
        stmt.bindLong(38, _tmp_14);
        final int _tmp_15 = value.getHscActive() ? 1 : 0;
        stmt.bindLong(39, _tmp_15);
        final int _tmp_16 = value.isKwiksetActive() ? 1 : 0;
        stmt.bindLong(40, _tmp_16);
        if (value.getKwikset_locked() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getKwikset_locked());
        }
        // The WHERE id. Binding the current id here means a User whose id is in no row updates
        // nothing and raises no error.
        stmt.bindLong(42, value.getId());
      }
    };
    // The DELETE has no WHERE clause and no parameters, so the same compiled statement can be
    // reused on every call without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
    // The single parameter is the id to keep. NULL != ? is never true in SQL, so only rows with a
    // non-NULL id that differs from the parameter are removed.
    this.__preparedStmtOfDeleteAllExcept = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users WHERE id != ?";
        return _query;
      }
    };
  }

  // Returns the new row id; a row with the same id aborts the insert with a constraint error.
  @Override
  public long insert(final User obj) {
    // The check comes before beginTransaction. If the thread already has a transaction open, this
    // one nests inside it, and only the outermost endTransaction decides the commit.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite gives the new row. On a constraint conflict it
      // throws before setTransactionSuccessful, so the finally block rolls back and no id is
      // returned.
      final long _result = __insertionAdapterOfUser.insertAndReturnId(obj);
      // Marks the transaction successful only after the insert has returned. endTransaction in the
      // finally then commits. If anything above throws, this line is skipped and the work is
      // rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // One transaction for all objects: if any insert aborts, none is kept.
  @Override
  public void insert(final User... obj) {
    // The objects are inserted in array order through one statement inside one transaction. For
    // example, users with ids 3, 7 and 3 add 3 and 7, then the second 3 aborts, and since
    // setTransactionSuccessful is never reached, all three inserts are undone. An empty array
    // commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User obj) {
    // handle runs the DELETE for the User's id and returns the number of rows removed; the count
    // is dropped here. Deleting a User that is not stored removes nothing and reports nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User obj) {
    // A User whose id matches no row changes nothing and is not inserted, so update cannot stand
    // in for insert. The affected-row count from handle is dropped, so the caller cannot tell a
    // match from a miss.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in the finally after
    // endTransaction. Without the release, the shared instance would stay marked in use, and each
    // later call would compile a new statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete removes every row and returns how many, a count dropped here. The
      // table itself stays, so getAll afterwards returns an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllExcept(final long id) {
    __db.assertNotSuspendingTransaction();
    // Acquire, bind, then open the transaction. The acquired statement may be the one used by an
    // earlier call, so binding here replaces the id it held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExcept.acquire();
    int _argIndex = 1;
    // The kept id goes in the only slot. Example: with rows 4, 9 and 15, passing 9 deletes 4 and
    // 15, while passing 20, which matches no row, deletes all three.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExcept.release(_stmt);
    }
  }

  // Returns null when no row has this id.
  @Override
  public User getUser(final long id) {
    // Selects every column with *. The readers below find columns by name, so the column order in
    // the table does not matter, but a renamed or dropped column makes getColumnIndexOrThrow
    // throw.
    final String _sql = "SELECT * FROM users WHERE id = ?";
    // acquire hands out a pooled query object sized for one argument. The release in the finally
    // returns it to the pool, so each acquire is paired with exactly one release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory first, and null means no cancellation
    // signal. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 41 column indices are looked up once, before any row is read. getColumnIndexOrThrow
      // raises IllegalArgumentException naming the column when it is absent, so a schema mismatch
      // fails here instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "careGroupId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPasscodeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "passcodeHash");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAvatarFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFilename");
      final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationStatus");
      final int _cursorIndexOfMembershipType = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipType");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfEmailVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerificationToken");
      final int _cursorIndexOfPhoneVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneVerificationToken");
      final int _cursorIndexOfApplicationDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationDeviceId");
      final int _cursorIndexOfIsLegacySmsAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isLegacySmsAccount");
      final int _cursorIndexOfIsVerifiedSmsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerifiedSmsDevice");
      final int _cursorIndexOfIsLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoggedIn");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfIsDeviceTokenRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeviceTokenRegistered");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      final int _cursorIndexOfWatchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "watchStatus");
      final int _cursorIndexOfWatchBatteryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryDate");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfShouldMonitorCall911IfNoContactMade = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldMonitorCall911IfNoContactMade");
      final int _cursorIndexOfIsSubscriptionPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionPurchased");
      final int _cursorIndexOfIsMonitorAccountActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitorAccountActivated");
      final int _cursorIndexOfIsSubscriptionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionActive");
      final int _cursorIndexOfTermsOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "termsOfServiceId");
      final int _cursorIndexOfTrelawearActive = CursorUtil.getColumnIndexOrThrow(_cursor, "trelawearActive");
      final int _cursorIndexOfHscActive = CursorUtil.getColumnIndexOrThrow(_cursor, "hscActive");
      final int _cursorIndexOfIsKwiksetActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isKwiksetActive");
      final int _cursorIndexOfKwikset_locked = CursorUtil.getColumnIndexOrThrow(_cursor, "kwikset_locked");
      final User _result;
      // moveToFirst is false for an empty result. Only the first row is ever read, so if several
      // rows matched, the rest would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new User();
        final long _tmpId;
        // The id is read straight into a primitive long, with no isNull test, mirroring the
        // insert, which never writes NULL there.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpCareGroupId;
        // Nullable columns are tested with isNull before reading, because Android's getLong
        // returns 0 for NULL. Without the test, a user with no care group would come back as a
        // member of group 0.
        if (_cursor.isNull(_cursorIndexOfCareGroupId)) {
          _tmpCareGroupId = null;
        } else {
          _tmpCareGroupId = _cursor.getLong(_cursorIndexOfCareGroupId);
        }
        _result.setCareGroupId(_tmpCareGroupId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRole);
        }
        // The stored String, or null, is handed to toUserRole, and whatever the converter returns
        // is set as the role. An unknown spelling is handled entirely by DataConverter.
        _result.setRole(DataConverter.toUserRole(_tmp));
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        _result.setLastName(_tmpLastName);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpPasscodeHash;
        if (_cursor.isNull(_cursorIndexOfPasscodeHash)) {
          _tmpPasscodeHash = null;
        } else {
          _tmpPasscodeHash = _cursor.getString(_cursorIndexOfPasscodeHash);
        }
        _result.setPasscodeHash(_tmpPasscodeHash);
        final Long _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
        }
        _result.setMemberId(_tmpMemberId);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _result.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpAvatarFilename;
        if (_cursor.isNull(_cursorIndexOfAvatarFilename)) {
          _tmpAvatarFilename = null;
        } else {
          _tmpAvatarFilename = _cursor.getString(_cursorIndexOfAvatarFilename);
        }
        _result.setAvatarFilename(_tmpAvatarFilename);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInvitationStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfInvitationStatus);
        }
        _result.setInvitationStatus(DataConverter.toInvitationStatus(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMembershipType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMembershipType);
        }
        _result.setMembershipType(DataConverter.toMembershipType(_tmp_2));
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
        final String _tmpEmailVerificationToken;
        if (_cursor.isNull(_cursorIndexOfEmailVerificationToken)) {
          _tmpEmailVerificationToken = null;
        } else {
          _tmpEmailVerificationToken = _cursor.getString(_cursorIndexOfEmailVerificationToken);
        }
        _result.setEmailVerificationToken(_tmpEmailVerificationToken);
        final String _tmpPhoneVerificationToken;
        if (_cursor.isNull(_cursorIndexOfPhoneVerificationToken)) {
          _tmpPhoneVerificationToken = null;
        } else {
          _tmpPhoneVerificationToken = _cursor.getString(_cursorIndexOfPhoneVerificationToken);
        }
        _result.setPhoneVerificationToken(_tmpPhoneVerificationToken);
        final String _tmpApplicationDeviceId;
        if (_cursor.isNull(_cursorIndexOfApplicationDeviceId)) {
          _tmpApplicationDeviceId = null;
        } else {
          _tmpApplicationDeviceId = _cursor.getString(_cursorIndexOfApplicationDeviceId);
        }
        _result.setApplicationDeviceId(_tmpApplicationDeviceId);
        final boolean _tmpIsLegacySmsAccount;
        final int _tmp_3;
        // A flag is read as an int and compared with 0: a stored 1 gives true, 0 gives false, and
        // any other number, such as 2 written by other SQL, also gives true. There is no isNull
        // test, so a NULL reads as 0 and the flag becomes false.
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLegacySmsAccount);
        _tmpIsLegacySmsAccount = _tmp_3 != 0;
        _result.setLegacySmsAccount(_tmpIsLegacySmsAccount);
        final boolean _tmpIsVerifiedSmsDevice;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsVerifiedSmsDevice);
        _tmpIsVerifiedSmsDevice = _tmp_4 != 0;
        _result.setVerifiedSmsDevice(_tmpIsVerifiedSmsDevice);
        final boolean _tmpIsLoggedIn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLoggedIn);
        _tmpIsLoggedIn = _tmp_5 != 0;
        _result.setLoggedIn(_tmpIsLoggedIn);
        final String _tmpAuthToken;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuthToken = null;
        } else {
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        _result.setAuthToken(_tmpAuthToken);
        final boolean _tmpIsDeviceTokenRegistered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeviceTokenRegistered);
        _tmpIsDeviceTokenRegistered = _tmp_6 != 0;
        _result.setDeviceTokenRegistered(_tmpIsDeviceTokenRegistered);
        final boolean _tmpIsPrimary;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPrimary);
        _tmpIsPrimary = _tmp_7 != 0;
        _result.setPrimary(_tmpIsPrimary);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfWatchStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfWatchStatus);
        }
        _result.setWatchStatus(DataConverter.toWatchStatus(_tmp_8));
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfWatchBatteryDate);
        }
        // The stored Long, or null for a NULL column, goes through fromDate, the reverse of the
        // toDate used when binding. The converter's result becomes the battery date.
        _result.setWatchBatteryDate(DataConverter.fromDate(_tmp_9));
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          // getFloat narrows the stored double back to a float. Values written through this DAO
          // started as floats, so they come back unchanged.
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        _result.setWatchBatteryLevel(_tmpWatchBatteryLevel);
        final boolean _tmpShouldMonitorCall911IfNoContactMade;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShouldMonitorCall911IfNoContactMade);
        _tmpShouldMonitorCall911IfNoContactMade = _tmp_10 != 0;
        _result.setShouldMonitorCall911IfNoContactMade(_tmpShouldMonitorCall911IfNoContactMade);
        final boolean _tmpIsSubscriptionPurchased;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSubscriptionPurchased);
        _tmpIsSubscriptionPurchased = _tmp_11 != 0;
        _result.setSubscriptionPurchased(_tmpIsSubscriptionPurchased);
        final boolean _tmpIsMonitorAccountActivated;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsMonitorAccountActivated);
        _tmpIsMonitorAccountActivated = _tmp_12 != 0;
        _result.setMonitorAccountActivated(_tmpIsMonitorAccountActivated);
        final boolean _tmpIsSubscriptionActive;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsSubscriptionActive);
        _tmpIsSubscriptionActive = _tmp_13 != 0;
        _result.setSubscriptionActive(_tmpIsSubscriptionActive);
        final Integer _tmpTermsOfServiceId;
        if (_cursor.isNull(_cursorIndexOfTermsOfServiceId)) {
          _tmpTermsOfServiceId = null;
        } else {
          // getInt reads the terms id back into an Integer, and a NULL column stays null rather
          // than becoming 0.
          _tmpTermsOfServiceId = _cursor.getInt(_cursorIndexOfTermsOfServiceId);
        }
        _result.setTermsOfServiceId(_tmpTermsOfServiceId);
        final boolean _tmpTrelawearActive;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfTrelawearActive);
        _tmpTrelawearActive = _tmp_14 != 0;
        _result.setTrelawearActive(_tmpTrelawearActive);
        final boolean _tmpHscActive;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfHscActive);
        _tmpHscActive = _tmp_15 != 0;
        _result.setHscActive(_tmpHscActive);
        final boolean _tmpIsKwiksetActive;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsKwiksetActive);
        _tmpIsKwiksetActive = _tmp_16 != 0;
        _result.setKwiksetActive(_tmpIsKwiksetActive);
        final String _tmpKwikset_locked;
        if (_cursor.isNull(_cursorIndexOfKwikset_locked)) {
          _tmpKwikset_locked = null;
        } else {
          _tmpKwikset_locked = _cursor.getString(_cursorIndexOfKwikset_locked);
        }
        _result.setKwikset_locked(_tmpKwikset_locked);
      } else {
        // No row for this id leaves the result null, so the caller gets null, not an empty User.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query sit in the finally, so they run even when a
      // getter or a converter throws, and neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // One placeholder per id; an empty list matches nothing.
  @Override
  public List<User> getUsers(final List<Long> ids) {
    // The IN list needs one placeholder per id, so the SQL is built on each call instead of kept
    // as a constant. The list size fixes both the placeholder count and the number of bound
    // arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM users WHERE id in (");
    // The size is read here and the list is walked again below. A null list throws
    // NullPointerException at this call, before any SQL runs.
    final int _inputSize = ids.size();
    // For ids [5, 9, 12] this writes three comma-separated placeholders, giving SELECT * FROM
    // users WHERE id in (?,?,?). For an empty list it writes none, and the clause becomes an empty
    // IN list. SQLite caps the number of bound parameters in one statement, so a very long list
    // can make the query fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The 0 counts the arguments outside the IN list, of which there are none here. So the total
    // equals the list size, for example 3 for [5, 9, 12].
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized to exactly that count, so each of the placeholders written above
    // has a slot to bind into.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each element is bound at the next index starting from 1. A null element becomes SQL NULL,
    // which equals no id and matches nothing. Duplicates each take a placeholder, but IN returns
    // each row only once, so [5, 5] yields at most one User.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the statement only after all placeholders are bound, with no cursor copy and no
    // cancellation signal, like getUser.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "careGroupId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPasscodeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "passcodeHash");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAvatarFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFilename");
      final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationStatus");
      final int _cursorIndexOfMembershipType = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipType");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfEmailVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerificationToken");
      final int _cursorIndexOfPhoneVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneVerificationToken");
      final int _cursorIndexOfApplicationDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationDeviceId");
      final int _cursorIndexOfIsLegacySmsAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isLegacySmsAccount");
      final int _cursorIndexOfIsVerifiedSmsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerifiedSmsDevice");
      final int _cursorIndexOfIsLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoggedIn");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfIsDeviceTokenRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeviceTokenRegistered");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      final int _cursorIndexOfWatchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "watchStatus");
      final int _cursorIndexOfWatchBatteryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryDate");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfShouldMonitorCall911IfNoContactMade = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldMonitorCall911IfNoContactMade");
      final int _cursorIndexOfIsSubscriptionPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionPurchased");
      final int _cursorIndexOfIsMonitorAccountActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitorAccountActivated");
      final int _cursorIndexOfIsSubscriptionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionActive");
      final int _cursorIndexOfTermsOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "termsOfServiceId");
      final int _cursorIndexOfTrelawearActive = CursorUtil.getColumnIndexOrThrow(_cursor, "trelawearActive");
      final int _cursorIndexOfHscActive = CursorUtil.getColumnIndexOrThrow(_cursor, "hscActive");
      final int _cursorIndexOfIsKwiksetActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isKwiksetActive");
      final int _cursorIndexOfKwikset_locked = CursorUtil.getColumnIndexOrThrow(_cursor, "kwikset_locked");
      // The list is presized from getCount, and an empty result gives an empty list, never null.
      // There is no ORDER BY, so rows come back in the order SQLite returns them, not in the order
      // of ids.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop ends when it returns false. Each pass builds a new User, so no object is shared
      // between rows.
      while (_cursor.moveToNext()) {
        final User _item_1;
        _item_1 = new User();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final Long _tmpCareGroupId;
        if (_cursor.isNull(_cursorIndexOfCareGroupId)) {
          _tmpCareGroupId = null;
        } else {
          _tmpCareGroupId = _cursor.getLong(_cursorIndexOfCareGroupId);
        }
        _item_1.setCareGroupId(_tmpCareGroupId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRole);
        }
        _item_1.setRole(DataConverter.toUserRole(_tmp));
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item_1.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        _item_1.setLastName(_tmpLastName);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item_1.setNickname(_tmpNickname);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item_1.setEmail(_tmpEmail);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item_1.setPhone(_tmpPhone);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item_1.setPassword(_tmpPassword);
        final String _tmpPasscodeHash;
        if (_cursor.isNull(_cursorIndexOfPasscodeHash)) {
          _tmpPasscodeHash = null;
        } else {
          _tmpPasscodeHash = _cursor.getString(_cursorIndexOfPasscodeHash);
        }
        _item_1.setPasscodeHash(_tmpPasscodeHash);
        final Long _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
        }
        _item_1.setMemberId(_tmpMemberId);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _item_1.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpAvatarFilename;
        if (_cursor.isNull(_cursorIndexOfAvatarFilename)) {
          _tmpAvatarFilename = null;
        } else {
          _tmpAvatarFilename = _cursor.getString(_cursorIndexOfAvatarFilename);
        }
        _item_1.setAvatarFilename(_tmpAvatarFilename);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInvitationStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfInvitationStatus);
        }
        _item_1.setInvitationStatus(DataConverter.toInvitationStatus(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMembershipType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMembershipType);
        }
        _item_1.setMembershipType(DataConverter.toMembershipType(_tmp_2));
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
        final String _tmpEmailVerificationToken;
        if (_cursor.isNull(_cursorIndexOfEmailVerificationToken)) {
          _tmpEmailVerificationToken = null;
        } else {
          _tmpEmailVerificationToken = _cursor.getString(_cursorIndexOfEmailVerificationToken);
        }
        _item_1.setEmailVerificationToken(_tmpEmailVerificationToken);
        final String _tmpPhoneVerificationToken;
        if (_cursor.isNull(_cursorIndexOfPhoneVerificationToken)) {
          _tmpPhoneVerificationToken = null;
        } else {
          _tmpPhoneVerificationToken = _cursor.getString(_cursorIndexOfPhoneVerificationToken);
        }
        _item_1.setPhoneVerificationToken(_tmpPhoneVerificationToken);
        final String _tmpApplicationDeviceId;
        if (_cursor.isNull(_cursorIndexOfApplicationDeviceId)) {
          _tmpApplicationDeviceId = null;
        } else {
          _tmpApplicationDeviceId = _cursor.getString(_cursorIndexOfApplicationDeviceId);
        }
        _item_1.setApplicationDeviceId(_tmpApplicationDeviceId);
        final boolean _tmpIsLegacySmsAccount;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLegacySmsAccount);
        _tmpIsLegacySmsAccount = _tmp_3 != 0;
        _item_1.setLegacySmsAccount(_tmpIsLegacySmsAccount);
        final boolean _tmpIsVerifiedSmsDevice;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsVerifiedSmsDevice);
        _tmpIsVerifiedSmsDevice = _tmp_4 != 0;
        _item_1.setVerifiedSmsDevice(_tmpIsVerifiedSmsDevice);
        final boolean _tmpIsLoggedIn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLoggedIn);
        _tmpIsLoggedIn = _tmp_5 != 0;
        _item_1.setLoggedIn(_tmpIsLoggedIn);
        final String _tmpAuthToken;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuthToken = null;
        } else {
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        _item_1.setAuthToken(_tmpAuthToken);
        final boolean _tmpIsDeviceTokenRegistered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeviceTokenRegistered);
        _tmpIsDeviceTokenRegistered = _tmp_6 != 0;
        _item_1.setDeviceTokenRegistered(_tmpIsDeviceTokenRegistered);
        final boolean _tmpIsPrimary;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPrimary);
        _tmpIsPrimary = _tmp_7 != 0;
        _item_1.setPrimary(_tmpIsPrimary);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfWatchStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfWatchStatus);
        }
        _item_1.setWatchStatus(DataConverter.toWatchStatus(_tmp_8));
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfWatchBatteryDate);
        }
        _item_1.setWatchBatteryDate(DataConverter.fromDate(_tmp_9));
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        _item_1.setWatchBatteryLevel(_tmpWatchBatteryLevel);
        final boolean _tmpShouldMonitorCall911IfNoContactMade;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShouldMonitorCall911IfNoContactMade);
        _tmpShouldMonitorCall911IfNoContactMade = _tmp_10 != 0;
        _item_1.setShouldMonitorCall911IfNoContactMade(_tmpShouldMonitorCall911IfNoContactMade);
        final boolean _tmpIsSubscriptionPurchased;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSubscriptionPurchased);
        _tmpIsSubscriptionPurchased = _tmp_11 != 0;
        _item_1.setSubscriptionPurchased(_tmpIsSubscriptionPurchased);
        final boolean _tmpIsMonitorAccountActivated;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsMonitorAccountActivated);
        _tmpIsMonitorAccountActivated = _tmp_12 != 0;
        _item_1.setMonitorAccountActivated(_tmpIsMonitorAccountActivated);
        final boolean _tmpIsSubscriptionActive;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsSubscriptionActive);
        _tmpIsSubscriptionActive = _tmp_13 != 0;
        _item_1.setSubscriptionActive(_tmpIsSubscriptionActive);
        final Integer _tmpTermsOfServiceId;
        if (_cursor.isNull(_cursorIndexOfTermsOfServiceId)) {
          _tmpTermsOfServiceId = null;
        } else {
          _tmpTermsOfServiceId = _cursor.getInt(_cursorIndexOfTermsOfServiceId);
        }
        _item_1.setTermsOfServiceId(_tmpTermsOfServiceId);
        final boolean _tmpTrelawearActive;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfTrelawearActive);
        _tmpTrelawearActive = _tmp_14 != 0;
        _item_1.setTrelawearActive(_tmpTrelawearActive);
        final boolean _tmpHscActive;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfHscActive);
        _tmpHscActive = _tmp_15 != 0;
        _item_1.setHscActive(_tmpHscActive);
        final boolean _tmpIsKwiksetActive;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsKwiksetActive);
        _tmpIsKwiksetActive = _tmp_16 != 0;
        _item_1.setKwiksetActive(_tmpIsKwiksetActive);
        final String _tmpKwikset_locked;
        if (_cursor.isNull(_cursorIndexOfKwikset_locked)) {
          _tmpKwikset_locked = null;
        } else {
          _tmpKwikset_locked = _cursor.getString(_cursorIndexOfKwikset_locked);
        }
        _item_1.setKwikset_locked(_tmpKwikset_locked);
        // Every field is set before the User is added, so the list never holds a half-filled
        // object, unless a converter throws, which ends the whole call instead.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Same cleanup order as getUser, in the finally, so an exception partway through the list
      // still closes the cursor and releases the query.
      _cursor.close();
      _statement.release();
    }
  }

  // The row with the smallest id, or null when the table is empty.
  @Override
  public User getRegisteringUser() {
    // The inner query finds the smallest id in the table, and the outer query returns the row that
    // has it. Example: ids 0, 14 and 27 give the row with id 0, and ids -3 and 5 give -3. On an
    // empty table MIN yields NULL, and u.id = NULL matches no row.
    final String _sql = "SELECT * FROM users u WHERE u.id = (SELECT MIN(u2.id) FROM users u2)";
    // The SQL has no placeholders, so the pooled query is taken with zero arguments and nothing is
    // bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Opens the cursor the same way as the other readers. The column lookups below work through
    // the alias u because SELECT * still yields the plain column names.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "careGroupId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPasscodeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "passcodeHash");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAvatarFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFilename");
      final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationStatus");
      final int _cursorIndexOfMembershipType = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipType");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfEmailVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerificationToken");
      final int _cursorIndexOfPhoneVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneVerificationToken");
      final int _cursorIndexOfApplicationDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationDeviceId");
      final int _cursorIndexOfIsLegacySmsAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isLegacySmsAccount");
      final int _cursorIndexOfIsVerifiedSmsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerifiedSmsDevice");
      final int _cursorIndexOfIsLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoggedIn");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfIsDeviceTokenRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeviceTokenRegistered");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      final int _cursorIndexOfWatchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "watchStatus");
      final int _cursorIndexOfWatchBatteryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryDate");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfShouldMonitorCall911IfNoContactMade = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldMonitorCall911IfNoContactMade");
      final int _cursorIndexOfIsSubscriptionPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionPurchased");
      final int _cursorIndexOfIsMonitorAccountActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitorAccountActivated");
      final int _cursorIndexOfIsSubscriptionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionActive");
      final int _cursorIndexOfTermsOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "termsOfServiceId");
      final int _cursorIndexOfTrelawearActive = CursorUtil.getColumnIndexOrThrow(_cursor, "trelawearActive");
      final int _cursorIndexOfHscActive = CursorUtil.getColumnIndexOrThrow(_cursor, "hscActive");
      final int _cursorIndexOfIsKwiksetActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isKwiksetActive");
      final int _cursorIndexOfKwikset_locked = CursorUtil.getColumnIndexOrThrow(_cursor, "kwikset_locked");
      final User _result;
      // Only the first row is read. With distinct ids the subquery leaves at most one row anyway.
      if (_cursor.moveToFirst()) {
        _result = new User();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpCareGroupId;
        if (_cursor.isNull(_cursorIndexOfCareGroupId)) {
          _tmpCareGroupId = null;
        } else {
          _tmpCareGroupId = _cursor.getLong(_cursorIndexOfCareGroupId);
        }
        _result.setCareGroupId(_tmpCareGroupId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRole);
        }
        _result.setRole(DataConverter.toUserRole(_tmp));
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        _result.setLastName(_tmpLastName);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpPasscodeHash;
        if (_cursor.isNull(_cursorIndexOfPasscodeHash)) {
          _tmpPasscodeHash = null;
        } else {
          _tmpPasscodeHash = _cursor.getString(_cursorIndexOfPasscodeHash);
        }
        _result.setPasscodeHash(_tmpPasscodeHash);
        final Long _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
        }
        _result.setMemberId(_tmpMemberId);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _result.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpAvatarFilename;
        if (_cursor.isNull(_cursorIndexOfAvatarFilename)) {
          _tmpAvatarFilename = null;
        } else {
          _tmpAvatarFilename = _cursor.getString(_cursorIndexOfAvatarFilename);
        }
        _result.setAvatarFilename(_tmpAvatarFilename);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInvitationStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfInvitationStatus);
        }
        _result.setInvitationStatus(DataConverter.toInvitationStatus(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMembershipType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMembershipType);
        }
        _result.setMembershipType(DataConverter.toMembershipType(_tmp_2));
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
        final String _tmpEmailVerificationToken;
        if (_cursor.isNull(_cursorIndexOfEmailVerificationToken)) {
          _tmpEmailVerificationToken = null;
        } else {
          _tmpEmailVerificationToken = _cursor.getString(_cursorIndexOfEmailVerificationToken);
        }
        _result.setEmailVerificationToken(_tmpEmailVerificationToken);
        final String _tmpPhoneVerificationToken;
        if (_cursor.isNull(_cursorIndexOfPhoneVerificationToken)) {
          _tmpPhoneVerificationToken = null;
        } else {
          _tmpPhoneVerificationToken = _cursor.getString(_cursorIndexOfPhoneVerificationToken);
        }
        _result.setPhoneVerificationToken(_tmpPhoneVerificationToken);
        final String _tmpApplicationDeviceId;
        if (_cursor.isNull(_cursorIndexOfApplicationDeviceId)) {
          _tmpApplicationDeviceId = null;
        } else {
          _tmpApplicationDeviceId = _cursor.getString(_cursorIndexOfApplicationDeviceId);
        }
        _result.setApplicationDeviceId(_tmpApplicationDeviceId);
        final boolean _tmpIsLegacySmsAccount;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLegacySmsAccount);
        _tmpIsLegacySmsAccount = _tmp_3 != 0;
        _result.setLegacySmsAccount(_tmpIsLegacySmsAccount);
        final boolean _tmpIsVerifiedSmsDevice;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsVerifiedSmsDevice);
        _tmpIsVerifiedSmsDevice = _tmp_4 != 0;
        _result.setVerifiedSmsDevice(_tmpIsVerifiedSmsDevice);
        final boolean _tmpIsLoggedIn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLoggedIn);
        _tmpIsLoggedIn = _tmp_5 != 0;
        _result.setLoggedIn(_tmpIsLoggedIn);
        final String _tmpAuthToken;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuthToken = null;
        } else {
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        _result.setAuthToken(_tmpAuthToken);
        final boolean _tmpIsDeviceTokenRegistered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeviceTokenRegistered);
        _tmpIsDeviceTokenRegistered = _tmp_6 != 0;
        _result.setDeviceTokenRegistered(_tmpIsDeviceTokenRegistered);
        final boolean _tmpIsPrimary;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPrimary);
        _tmpIsPrimary = _tmp_7 != 0;
        _result.setPrimary(_tmpIsPrimary);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfWatchStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfWatchStatus);
        }
        _result.setWatchStatus(DataConverter.toWatchStatus(_tmp_8));
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfWatchBatteryDate);
        }
        _result.setWatchBatteryDate(DataConverter.fromDate(_tmp_9));
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        _result.setWatchBatteryLevel(_tmpWatchBatteryLevel);
        final boolean _tmpShouldMonitorCall911IfNoContactMade;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShouldMonitorCall911IfNoContactMade);
        _tmpShouldMonitorCall911IfNoContactMade = _tmp_10 != 0;
        _result.setShouldMonitorCall911IfNoContactMade(_tmpShouldMonitorCall911IfNoContactMade);
        final boolean _tmpIsSubscriptionPurchased;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSubscriptionPurchased);
        _tmpIsSubscriptionPurchased = _tmp_11 != 0;
        _result.setSubscriptionPurchased(_tmpIsSubscriptionPurchased);
        final boolean _tmpIsMonitorAccountActivated;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsMonitorAccountActivated);
        _tmpIsMonitorAccountActivated = _tmp_12 != 0;
        _result.setMonitorAccountActivated(_tmpIsMonitorAccountActivated);
        final boolean _tmpIsSubscriptionActive;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsSubscriptionActive);
        _tmpIsSubscriptionActive = _tmp_13 != 0;
        _result.setSubscriptionActive(_tmpIsSubscriptionActive);
        final Integer _tmpTermsOfServiceId;
        if (_cursor.isNull(_cursorIndexOfTermsOfServiceId)) {
          _tmpTermsOfServiceId = null;
        } else {
          _tmpTermsOfServiceId = _cursor.getInt(_cursorIndexOfTermsOfServiceId);
        }
        _result.setTermsOfServiceId(_tmpTermsOfServiceId);
        final boolean _tmpTrelawearActive;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfTrelawearActive);
        _tmpTrelawearActive = _tmp_14 != 0;
        _result.setTrelawearActive(_tmpTrelawearActive);
        final boolean _tmpHscActive;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfHscActive);
        _tmpHscActive = _tmp_15 != 0;
        _result.setHscActive(_tmpHscActive);
        final boolean _tmpIsKwiksetActive;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsKwiksetActive);
        _tmpIsKwiksetActive = _tmp_16 != 0;
        _result.setKwiksetActive(_tmpIsKwiksetActive);
        final String _tmpKwikset_locked;
        if (_cursor.isNull(_cursorIndexOfKwikset_locked)) {
          _tmpKwikset_locked = null;
        } else {
          _tmpKwikset_locked = _cursor.getString(_cursorIndexOfKwikset_locked);
        }
        _result.setKwikset_locked(_tmpKwikset_locked);
      } else {
        // null here means the table had no rows at all, since any stored row would supply a
        // minimum id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<User> getAll() {
    // Reads the whole table with no filter and no order. The result grows with the table, and
    // every row becomes a new User.
    final String _sql = "SELECT * FROM users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same cursor options as the other readers. The full result is walked below before the cursor
    // is closed, so the returned list does not depend on the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "careGroupId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPasscodeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "passcodeHash");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAvatarFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFilename");
      final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationStatus");
      final int _cursorIndexOfMembershipType = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipType");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfEmailVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerificationToken");
      final int _cursorIndexOfPhoneVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneVerificationToken");
      final int _cursorIndexOfApplicationDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationDeviceId");
      final int _cursorIndexOfIsLegacySmsAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isLegacySmsAccount");
      final int _cursorIndexOfIsVerifiedSmsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerifiedSmsDevice");
      final int _cursorIndexOfIsLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoggedIn");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfIsDeviceTokenRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeviceTokenRegistered");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      final int _cursorIndexOfWatchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "watchStatus");
      final int _cursorIndexOfWatchBatteryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryDate");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfShouldMonitorCall911IfNoContactMade = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldMonitorCall911IfNoContactMade");
      final int _cursorIndexOfIsSubscriptionPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionPurchased");
      final int _cursorIndexOfIsMonitorAccountActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitorAccountActivated");
      final int _cursorIndexOfIsSubscriptionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionActive");
      final int _cursorIndexOfTermsOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "termsOfServiceId");
      final int _cursorIndexOfTrelawearActive = CursorUtil.getColumnIndexOrThrow(_cursor, "trelawearActive");
      final int _cursorIndexOfHscActive = CursorUtil.getColumnIndexOrThrow(_cursor, "hscActive");
      final int _cursorIndexOfIsKwiksetActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isKwiksetActive");
      final int _cursorIndexOfKwikset_locked = CursorUtil.getColumnIndexOrThrow(_cursor, "kwikset_locked");
      // An empty table gives an empty list, not null, so callers can iterate the result without a
      // null check.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpCareGroupId;
        if (_cursor.isNull(_cursorIndexOfCareGroupId)) {
          _tmpCareGroupId = null;
        } else {
          _tmpCareGroupId = _cursor.getLong(_cursorIndexOfCareGroupId);
        }
        _item.setCareGroupId(_tmpCareGroupId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(DataConverter.toUserRole(_tmp));
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLastName(_tmpLastName);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        final String _tmpPasscodeHash;
        if (_cursor.isNull(_cursorIndexOfPasscodeHash)) {
          _tmpPasscodeHash = null;
        } else {
          _tmpPasscodeHash = _cursor.getString(_cursorIndexOfPasscodeHash);
        }
        _item.setPasscodeHash(_tmpPasscodeHash);
        final Long _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _item.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpAvatarFilename;
        if (_cursor.isNull(_cursorIndexOfAvatarFilename)) {
          _tmpAvatarFilename = null;
        } else {
          _tmpAvatarFilename = _cursor.getString(_cursorIndexOfAvatarFilename);
        }
        _item.setAvatarFilename(_tmpAvatarFilename);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInvitationStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfInvitationStatus);
        }
        _item.setInvitationStatus(DataConverter.toInvitationStatus(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMembershipType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMembershipType);
        }
        _item.setMembershipType(DataConverter.toMembershipType(_tmp_2));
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
        final String _tmpEmailVerificationToken;
        if (_cursor.isNull(_cursorIndexOfEmailVerificationToken)) {
          _tmpEmailVerificationToken = null;
        } else {
          _tmpEmailVerificationToken = _cursor.getString(_cursorIndexOfEmailVerificationToken);
        }
        _item.setEmailVerificationToken(_tmpEmailVerificationToken);
        final String _tmpPhoneVerificationToken;
        if (_cursor.isNull(_cursorIndexOfPhoneVerificationToken)) {
          _tmpPhoneVerificationToken = null;
        } else {
          _tmpPhoneVerificationToken = _cursor.getString(_cursorIndexOfPhoneVerificationToken);
        }
        _item.setPhoneVerificationToken(_tmpPhoneVerificationToken);
        final String _tmpApplicationDeviceId;
        if (_cursor.isNull(_cursorIndexOfApplicationDeviceId)) {
          _tmpApplicationDeviceId = null;
        } else {
          _tmpApplicationDeviceId = _cursor.getString(_cursorIndexOfApplicationDeviceId);
        }
        _item.setApplicationDeviceId(_tmpApplicationDeviceId);
        final boolean _tmpIsLegacySmsAccount;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLegacySmsAccount);
        _tmpIsLegacySmsAccount = _tmp_3 != 0;
        _item.setLegacySmsAccount(_tmpIsLegacySmsAccount);
        final boolean _tmpIsVerifiedSmsDevice;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsVerifiedSmsDevice);
        _tmpIsVerifiedSmsDevice = _tmp_4 != 0;
        _item.setVerifiedSmsDevice(_tmpIsVerifiedSmsDevice);
        final boolean _tmpIsLoggedIn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLoggedIn);
        _tmpIsLoggedIn = _tmp_5 != 0;
        _item.setLoggedIn(_tmpIsLoggedIn);
        final String _tmpAuthToken;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuthToken = null;
        } else {
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        _item.setAuthToken(_tmpAuthToken);
        final boolean _tmpIsDeviceTokenRegistered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeviceTokenRegistered);
        _tmpIsDeviceTokenRegistered = _tmp_6 != 0;
        _item.setDeviceTokenRegistered(_tmpIsDeviceTokenRegistered);
        final boolean _tmpIsPrimary;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPrimary);
        _tmpIsPrimary = _tmp_7 != 0;
        _item.setPrimary(_tmpIsPrimary);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfWatchStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfWatchStatus);
        }
        _item.setWatchStatus(DataConverter.toWatchStatus(_tmp_8));
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfWatchBatteryDate);
        }
        _item.setWatchBatteryDate(DataConverter.fromDate(_tmp_9));
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        _item.setWatchBatteryLevel(_tmpWatchBatteryLevel);
        final boolean _tmpShouldMonitorCall911IfNoContactMade;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShouldMonitorCall911IfNoContactMade);
        _tmpShouldMonitorCall911IfNoContactMade = _tmp_10 != 0;
        _item.setShouldMonitorCall911IfNoContactMade(_tmpShouldMonitorCall911IfNoContactMade);
        final boolean _tmpIsSubscriptionPurchased;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSubscriptionPurchased);
        _tmpIsSubscriptionPurchased = _tmp_11 != 0;
        _item.setSubscriptionPurchased(_tmpIsSubscriptionPurchased);
        final boolean _tmpIsMonitorAccountActivated;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsMonitorAccountActivated);
        _tmpIsMonitorAccountActivated = _tmp_12 != 0;
        _item.setMonitorAccountActivated(_tmpIsMonitorAccountActivated);
        final boolean _tmpIsSubscriptionActive;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsSubscriptionActive);
        _tmpIsSubscriptionActive = _tmp_13 != 0;
        _item.setSubscriptionActive(_tmpIsSubscriptionActive);
        final Integer _tmpTermsOfServiceId;
        if (_cursor.isNull(_cursorIndexOfTermsOfServiceId)) {
          _tmpTermsOfServiceId = null;
        } else {
          _tmpTermsOfServiceId = _cursor.getInt(_cursorIndexOfTermsOfServiceId);
        }
        _item.setTermsOfServiceId(_tmpTermsOfServiceId);
        final boolean _tmpTrelawearActive;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfTrelawearActive);
        _tmpTrelawearActive = _tmp_14 != 0;
        _item.setTrelawearActive(_tmpTrelawearActive);
        final boolean _tmpHscActive;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfHscActive);
        _tmpHscActive = _tmp_15 != 0;
        _item.setHscActive(_tmpHscActive);
        final boolean _tmpIsKwiksetActive;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsKwiksetActive);
        _tmpIsKwiksetActive = _tmp_16 != 0;
        _item.setKwiksetActive(_tmpIsKwiksetActive);
        final String _tmpKwikset_locked;
        if (_cursor.isNull(_cursorIndexOfKwikset_locked)) {
          _tmpKwikset_locked = null;
        } else {
          _tmpKwikset_locked = _cursor.getString(_cursorIndexOfKwikset_locked);
        }
        _item.setKwikset_locked(_tmpKwikset_locked);
        _result.add(_item);
      }
      // The list holds one User per row in the order SQLite returned them. Changing its entries
      // does not touch the database until they are written back through update or insert.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The members are the users whose careGroupId is the given care group id.
  @Override
  public List<User> getUsersInCareGroup(final long id) {
    // Matches only rows whose careGroupId holds the given value. Example: rows (id 1, group 7),
    // (id 2, group 7) and (id 3, group NULL) with id 7 give users 1 and 2, and user 3 never
    // matches any group.
    final String _sql = "SELECT u.* FROM users u WHERE u.careGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The group id is the only argument, at index 1, bound as an integer to match how careGroupId
    // is written by the adapters.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The select list names u.* instead of *, but the resulting column names are the same, so the
    // shared column lookups below still find every column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCareGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "careGroupId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPasscodeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "passcodeHash");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAvatarFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFilename");
      final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationStatus");
      final int _cursorIndexOfMembershipType = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipType");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
      final int _cursorIndexOfAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "addressState");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZip");
      final int _cursorIndexOfEmailVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerificationToken");
      final int _cursorIndexOfPhoneVerificationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneVerificationToken");
      final int _cursorIndexOfApplicationDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationDeviceId");
      final int _cursorIndexOfIsLegacySmsAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isLegacySmsAccount");
      final int _cursorIndexOfIsVerifiedSmsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerifiedSmsDevice");
      final int _cursorIndexOfIsLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoggedIn");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfIsDeviceTokenRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeviceTokenRegistered");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      final int _cursorIndexOfWatchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "watchStatus");
      final int _cursorIndexOfWatchBatteryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryDate");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfShouldMonitorCall911IfNoContactMade = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldMonitorCall911IfNoContactMade");
      final int _cursorIndexOfIsSubscriptionPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionPurchased");
      final int _cursorIndexOfIsMonitorAccountActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isMonitorAccountActivated");
      final int _cursorIndexOfIsSubscriptionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscriptionActive");
      final int _cursorIndexOfTermsOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "termsOfServiceId");
      final int _cursorIndexOfTrelawearActive = CursorUtil.getColumnIndexOrThrow(_cursor, "trelawearActive");
      final int _cursorIndexOfHscActive = CursorUtil.getColumnIndexOrThrow(_cursor, "hscActive");
      final int _cursorIndexOfIsKwiksetActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isKwiksetActive");
      final int _cursorIndexOfKwikset_locked = CursorUtil.getColumnIndexOrThrow(_cursor, "kwikset_locked");
      // A group with no members, or an id that matches no group, gives an empty list rather than
      // null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpCareGroupId;
        if (_cursor.isNull(_cursorIndexOfCareGroupId)) {
          _tmpCareGroupId = null;
        } else {
          _tmpCareGroupId = _cursor.getLong(_cursorIndexOfCareGroupId);
        }
        _item.setCareGroupId(_tmpCareGroupId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(DataConverter.toUserRole(_tmp));
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLastName(_tmpLastName);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        final String _tmpPasscodeHash;
        if (_cursor.isNull(_cursorIndexOfPasscodeHash)) {
          _tmpPasscodeHash = null;
        } else {
          _tmpPasscodeHash = _cursor.getString(_cursorIndexOfPasscodeHash);
        }
        _item.setPasscodeHash(_tmpPasscodeHash);
        final Long _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _item.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpAvatarFilename;
        if (_cursor.isNull(_cursorIndexOfAvatarFilename)) {
          _tmpAvatarFilename = null;
        } else {
          _tmpAvatarFilename = _cursor.getString(_cursorIndexOfAvatarFilename);
        }
        _item.setAvatarFilename(_tmpAvatarFilename);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInvitationStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfInvitationStatus);
        }
        _item.setInvitationStatus(DataConverter.toInvitationStatus(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMembershipType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMembershipType);
        }
        _item.setMembershipType(DataConverter.toMembershipType(_tmp_2));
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
        final String _tmpEmailVerificationToken;
        if (_cursor.isNull(_cursorIndexOfEmailVerificationToken)) {
          _tmpEmailVerificationToken = null;
        } else {
          _tmpEmailVerificationToken = _cursor.getString(_cursorIndexOfEmailVerificationToken);
        }
        _item.setEmailVerificationToken(_tmpEmailVerificationToken);
        final String _tmpPhoneVerificationToken;
        if (_cursor.isNull(_cursorIndexOfPhoneVerificationToken)) {
          _tmpPhoneVerificationToken = null;
        } else {
          _tmpPhoneVerificationToken = _cursor.getString(_cursorIndexOfPhoneVerificationToken);
        }
        _item.setPhoneVerificationToken(_tmpPhoneVerificationToken);
        final String _tmpApplicationDeviceId;
        if (_cursor.isNull(_cursorIndexOfApplicationDeviceId)) {
          _tmpApplicationDeviceId = null;
        } else {
          _tmpApplicationDeviceId = _cursor.getString(_cursorIndexOfApplicationDeviceId);
        }
        _item.setApplicationDeviceId(_tmpApplicationDeviceId);
        final boolean _tmpIsLegacySmsAccount;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLegacySmsAccount);
        _tmpIsLegacySmsAccount = _tmp_3 != 0;
        _item.setLegacySmsAccount(_tmpIsLegacySmsAccount);
        final boolean _tmpIsVerifiedSmsDevice;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsVerifiedSmsDevice);
        _tmpIsVerifiedSmsDevice = _tmp_4 != 0;
        _item.setVerifiedSmsDevice(_tmpIsVerifiedSmsDevice);
        final boolean _tmpIsLoggedIn;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLoggedIn);
        _tmpIsLoggedIn = _tmp_5 != 0;
        _item.setLoggedIn(_tmpIsLoggedIn);
        final String _tmpAuthToken;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuthToken = null;
        } else {
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        _item.setAuthToken(_tmpAuthToken);
        final boolean _tmpIsDeviceTokenRegistered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeviceTokenRegistered);
        _tmpIsDeviceTokenRegistered = _tmp_6 != 0;
        _item.setDeviceTokenRegistered(_tmpIsDeviceTokenRegistered);
        final boolean _tmpIsPrimary;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPrimary);
        _tmpIsPrimary = _tmp_7 != 0;
        _item.setPrimary(_tmpIsPrimary);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfWatchStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfWatchStatus);
        }
        _item.setWatchStatus(DataConverter.toWatchStatus(_tmp_8));
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryDate)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfWatchBatteryDate);
        }
        _item.setWatchBatteryDate(DataConverter.fromDate(_tmp_9));
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        _item.setWatchBatteryLevel(_tmpWatchBatteryLevel);
        final boolean _tmpShouldMonitorCall911IfNoContactMade;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShouldMonitorCall911IfNoContactMade);
        _tmpShouldMonitorCall911IfNoContactMade = _tmp_10 != 0;
        _item.setShouldMonitorCall911IfNoContactMade(_tmpShouldMonitorCall911IfNoContactMade);
        final boolean _tmpIsSubscriptionPurchased;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsSubscriptionPurchased);
        _tmpIsSubscriptionPurchased = _tmp_11 != 0;
        _item.setSubscriptionPurchased(_tmpIsSubscriptionPurchased);
        final boolean _tmpIsMonitorAccountActivated;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsMonitorAccountActivated);
        _tmpIsMonitorAccountActivated = _tmp_12 != 0;
        _item.setMonitorAccountActivated(_tmpIsMonitorAccountActivated);
        final boolean _tmpIsSubscriptionActive;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsSubscriptionActive);
        _tmpIsSubscriptionActive = _tmp_13 != 0;
        _item.setSubscriptionActive(_tmpIsSubscriptionActive);
        final Integer _tmpTermsOfServiceId;
        if (_cursor.isNull(_cursorIndexOfTermsOfServiceId)) {
          _tmpTermsOfServiceId = null;
        } else {
          _tmpTermsOfServiceId = _cursor.getInt(_cursorIndexOfTermsOfServiceId);
        }
        _item.setTermsOfServiceId(_tmpTermsOfServiceId);
        final boolean _tmpTrelawearActive;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfTrelawearActive);
        _tmpTrelawearActive = _tmp_14 != 0;
        _item.setTrelawearActive(_tmpTrelawearActive);
        final boolean _tmpHscActive;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfHscActive);
        _tmpHscActive = _tmp_15 != 0;
        _item.setHscActive(_tmpHscActive);
        final boolean _tmpIsKwiksetActive;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsKwiksetActive);
        _tmpIsKwiksetActive = _tmp_16 != 0;
        _item.setKwiksetActive(_tmpIsKwiksetActive);
        final String _tmpKwikset_locked;
        if (_cursor.isNull(_cursorIndexOfKwikset_locked)) {
          _tmpKwikset_locked = null;
        } else {
          _tmpKwikset_locked = _cursor.getString(_cursorIndexOfKwikset_locked);
        }
        _item.setKwikset_locked(_tmpKwikset_locked);
        _result.add(_item);
      }
      // Returns the members in the order SQLite yields them. Users with no care group are not
      // included.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Room asks for the type converter classes it must supply as instances. This DAO calls
  // DataConverter only through static methods, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
