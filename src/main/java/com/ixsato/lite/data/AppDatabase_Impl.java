/*
 * Keeps the app's local SQLite store through Room, with five tables: users, care_groups, events,
 * invitations and event_updates. createOpenHelper hands Room a delegate that creates, drops, opens
 * and checks those tables, and the configured helper factory builds the real SQLite helper around
 * it. After onOpen stores the connection and starts invalidation tracking, each DAO accessor
 * lazily builds one implementation bound to this database. clearAllTables empties every table in
 * one transaction, then checkpoints and vacuums. The schema is written twice, as CREATE SQL and as
 * TableInfo expectations, and the two must agree along with the identity hash and the version
 * given to the delegate.
 */
package com.ixsato.lite.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixsato.lite.data.dao.CareGroupDao;
import com.ixsato.lite.data.dao.CareGroupDao_Impl;
import com.ixsato.lite.data.dao.EventDao;
import com.ixsato.lite.data.dao.EventDao_Impl;
import com.ixsato.lite.data.dao.EventUpdateDao;
import com.ixsato.lite.data.dao.EventUpdateDao_Impl;
import com.ixsato.lite.data.dao.InvitationDao;
import com.ixsato.lite.data.dao.InvitationDao_Impl;
import com.ixsato.lite.data.dao.UserDao;
import com.ixsato.lite.data.dao.UserDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, found by Room.databaseBuilder under this name. It creates
 * the five tables with the columns the DAO implementations read and write: columns are named after
 * the model fields, except where an entity or a DAO query names them (care_groups' elder and
 * caregiver ids, invitations' sender_id, recipient_id and invitation_status). Enums and dates are
 * stored through DataConverter as TEXT and INTEGER milliseconds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Lazily created, then cached, user DAO. It is volatile so that a thread taking the unlocked
  // fast path in userDao sees a fully constructed object, not a half-published reference. The same
  // pattern holds for the four DAO fields below.
  private volatile UserDao _userDao;

  // Cached care-group DAO. It is null until careGroupDao first runs, and then fixed for the life
  // of this database object.
  private volatile CareGroupDao _careGroupDao;

  // Cached event DAO. It is filled once by eventDao under the instance lock.
  private volatile EventDao _eventDao;

  // Cached invitation DAO. It is filled once by invitationDao under the instance lock.
  private volatile InvitationDao _invitationDao;

  // Cached event-update DAO. It is filled once by eventUpdateDao under the instance lock.
  private volatile EventUpdateDao _eventUpdateDao;

  // Room calls this once while the database is being built. The helper it returns is what
  // getOpenHelper later gives to clearAllTables and to the DAOs. Nothing opens the file here; the
  // delegate methods run only when a connection is first requested.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Passing 15 to the delegate sets the schema version. When the stored version is lower, Room
    // looks for migrations; if none fits and destructive fallback is allowed, it runs
    // dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each Java boolean or primitive number becomes INTEGER NOT NULL, for example isLoggedIn.
        // Nullable wrappers, converted dates and enum names become plain INTEGER, REAL or TEXT
        // columns that accept NULL. The id column has no AUTOINCREMENT, so rows keep whatever ids
        // the caller supplies.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `careGroupId` INTEGER, `role` TEXT, `firstName` TEXT, `lastName` TEXT, `nickname` TEXT, `email` TEXT, `phone` TEXT, `password` TEXT, `passcodeHash` TEXT, `memberId` INTEGER, `avatarUrl` TEXT, `avatarFilename` TEXT, `invitationStatus` TEXT, `membershipType` TEXT, `addressLine1` TEXT, `addressLine2` TEXT, `addressCity` TEXT, `addressState` TEXT, `addressZip` TEXT, `emailVerificationToken` TEXT, `phoneVerificationToken` TEXT, `applicationDeviceId` TEXT, `isLegacySmsAccount` INTEGER NOT NULL, `isVerifiedSmsDevice` INTEGER NOT NULL, `isLoggedIn` INTEGER NOT NULL, `authToken` TEXT, `isDeviceTokenRegistered` INTEGER NOT NULL, `isPrimary` INTEGER NOT NULL, `watchStatus` TEXT, `watchBatteryDate` INTEGER, `watchBatteryLevel` REAL, `shouldMonitorCall911IfNoContactMade` INTEGER NOT NULL, `isSubscriptionPurchased` INTEGER NOT NULL, `isMonitorAccountActivated` INTEGER NOT NULL, `isSubscriptionActive` INTEGER NOT NULL, `termsOfServiceId` INTEGER, `trelawearActive` INTEGER NOT NULL, `hscActive` INTEGER NOT NULL, `isKwiksetActive` INTEGER NOT NULL, `kwikset_locked` TEXT, PRIMARY KEY(`id`))");
        // All three user references are DEFERRABLE INITIALLY DEFERRED, so they are checked at
        // commit and not at each statement. A care group can therefore be inserted before its
        // users within one transaction. Deleting a referenced user sets the matching column to
        // NULL and does not remove the group.
        db.execSQL("CREATE TABLE IF NOT EXISTS `care_groups` (`id` INTEGER NOT NULL, `elder1_id` INTEGER, `elder2_id` INTEGER, `primary_caregiver_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`elder1_id`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`elder2_id`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`primary_caregiver_id`) REFERENCES `users`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL DEFERRABLE INITIALLY DEFERRED)");
        // This index is not unique. onValidateSchema expects exactly this name, column and ASC
        // order, so renaming it in one place only makes validation fail.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_care_groups_id` ON `care_groups` (`id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER NOT NULL, `userId` INTEGER, `type` TEXT, `occurredAt` INTEGER, `cancelledAt` INTEGER, `confirmedAt` INTEGER, `notifiedAt` INTEGER, `willNotifyAt` INTEGER, `reportedAt` INTEGER, `elderRespondedAt` INTEGER, `lastEventUpdateAt` INTEGER, `heartRate` INTEGER, `latitude` REAL, `longitude` REAL, `isSentFromTrelawear` INTEGER NOT NULL, `isSentFromHsc` INTEGER NOT NULL, `isSentFromPhone` INTEGER NOT NULL, `isSentFromWatch` INTEGER NOT NULL, `isOnlyCareGroupNotified` INTEGER NOT NULL, `isOnlyMonitoringNotified` INTEGER NOT NULL, `monitoringStatus` TEXT, `eventUpdatesCount` INTEGER, `addressLine1` TEXT, `addressLine2` TEXT, `addressCity` TEXT, `addressState` TEXT, `addressZip` TEXT, `isUnderTest` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // recipientRole and invitation_status are NOT NULL. Inserting an invitation whose role or
        // status converts to null fails with an SQLite constraint error instead of storing the
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `invitations` (`id` INTEGER NOT NULL, `sender_id` INTEGER, `recipient_id` INTEGER, `recipientPhone` TEXT, `recipientRole` TEXT NOT NULL, `nickname` TEXT, `sentAt` INTEGER, `acceptedAt` INTEGER, `invitation_status` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_updates` (`id` INTEGER NOT NULL, `eventId` INTEGER, `summary` TEXT, `monitoringStatus` TEXT, `resolutionType` TEXT, `updateType` TEXT, `eventUpdatesCount` INTEGER, `receivedAt` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `lastEventUpdateAt` INTEGER, `elderContacted` INTEGER, `needsHelp` INTEGER, `emsDispatched` INTEGER, `emsTransported` INTEGER, `caregiverContacted` INTEGER, `rescueAlertEventAt` INTEGER, `rescueAlertUnitId` INTEGER, `rescueAlertId` TEXT, PRIMARY KEY(`id`))");
        // Room reads this table on open to compare the stored identity hash with the one passed to
        // RoomOpenHelper. IF NOT EXISTS makes the statement harmless when it runs again after a
        // destructive drop.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash is the MD5 of the CREATE statements above; a stored database whose hash
        // differs is not this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74658cd01da4d7e9a5601b79cdf92035')");
      }

      // Called by Room only on a destructive migration, before createAllTables. It removes the
      // five tables but leaves room_master_table, whose hash row createAllTables then replaces.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // No drop order is needed. The care_groups foreign keys are deferred and everything is
        // dropped, so no check is left waiting at commit.
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `care_groups`");
        db.execSQL("DROP TABLE IF EXISTS `events`");
        db.execSQL("DROP TABLE IF EXISTS `invitations`");
        db.execSQL("DROP TABLE IF EXISTS `event_updates`");
        // mCallbacks holds the callbacks given to the Room builder. It may be null, which the
        // check below allows for.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // Callbacks hear about the data loss only after every table is gone, so the schema they
        // see is empty.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a brand-new database file, after Room has called createAllTables. Callbacks
      // can seed data here because the tables already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migrate step and after Room has checked the
      // identity hash.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored first. The invalidation tracker and later DAO calls go through
        // mDatabase, and the tracker setup on the following lines uses it.
        mDatabase = db;
        // care_groups has foreign keys to users (SET NULL on delete), enforced only with this on.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up Room's change tracking on this connection for the tables named in
        // createInvalidationTracker. It must come before the callbacks, so that writes made inside
        // them are seen by observers.
        internalInitInvalidationTracker(db);
        // User callbacks run last, after foreign keys are enabled and tracking is live.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before Room applies migration steps, so that migration SQL does not fire FTS sync
      // triggers on the tables it changes.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops Room's FTS content-sync triggers found in the stored database. None of the five
        // tables here declares FTS, so on this schema there is normally nothing to remove.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No post-migration work is needed, because none of the tables uses FTS or views that need
      // rebuilding.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Run after a migration: each table must then read back exactly as createAllTables makes it.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The map capacity matches the 41 columns of users. TableInfo.equals compares the whole
        // column map, so a column added to CREATE SQL but missing here, or the other way round,
        // fails validation.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(41);
        // The arguments are name, declared type, NOT NULL, position in the primary key (1 for the
        // only key column, 0 for the rest), default value and source. For example, careGroupId is
        // INTEGER, nullable and not part of the key.
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("careGroupId", new TableInfo.Column("careGroupId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("passcodeHash", new TableInfo.Column("passcodeHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("memberId", new TableInfo.Column("memberId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("avatarFilename", new TableInfo.Column("avatarFilename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("invitationStatus", new TableInfo.Column("invitationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("membershipType", new TableInfo.Column("membershipType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("addressLine1", new TableInfo.Column("addressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("addressLine2", new TableInfo.Column("addressLine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("addressCity", new TableInfo.Column("addressCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("addressState", new TableInfo.Column("addressState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("addressZip", new TableInfo.Column("addressZip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("emailVerificationToken", new TableInfo.Column("emailVerificationToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phoneVerificationToken", new TableInfo.Column("phoneVerificationToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("applicationDeviceId", new TableInfo.Column("applicationDeviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Here the third argument is true because isLegacySmsAccount is INTEGER NOT NULL in the
        // CREATE statement. A stored column that allows NULL would not match it.
        _columnsUsers.put("isLegacySmsAccount", new TableInfo.Column("isLegacySmsAccount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isVerifiedSmsDevice", new TableInfo.Column("isVerifiedSmsDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isLoggedIn", new TableInfo.Column("isLoggedIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("authToken", new TableInfo.Column("authToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isDeviceTokenRegistered", new TableInfo.Column("isDeviceTokenRegistered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isPrimary", new TableInfo.Column("isPrimary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("watchStatus", new TableInfo.Column("watchStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("watchBatteryDate", new TableInfo.Column("watchBatteryDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("watchBatteryLevel", new TableInfo.Column("watchBatteryLevel", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("shouldMonitorCall911IfNoContactMade", new TableInfo.Column("shouldMonitorCall911IfNoContactMade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isSubscriptionPurchased", new TableInfo.Column("isSubscriptionPurchased", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isMonitorAccountActivated", new TableInfo.Column("isMonitorAccountActivated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isSubscriptionActive", new TableInfo.Column("isSubscriptionActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("termsOfServiceId", new TableInfo.Column("termsOfServiceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("trelawearActive", new TableInfo.Column("trelawearActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("hscActive", new TableInfo.Column("hscActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isKwiksetActive", new TableInfo.Column("isKwiksetActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("kwikset_locked", new TableInfo.Column("kwikset_locked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // users has no foreign keys or indices. The expected sets are empty, so a stored users
        // table that has any of these would differ.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(db, "users");
        // The first table that differs ends the check. Later tables are not examined, so only one
        // mismatch is reported at a time.
        if (!_infoUsers.equals(_existingUsers)) {
          // Room puts this text, with the expected and found descriptions, into the exception it
          // throws when validation fails, so a failed migration shows the exact column difference.
          return new RoomOpenHelper.ValidationResult(false, "users(com.ixsato.lite.data.model.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Four columns are expected, matching the care_groups CREATE statement, including the
        // snake_case reference column names.
        final HashMap<String, TableInfo.Column> _columnsCareGroups = new HashMap<String, TableInfo.Column>(4);
        _columnsCareGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCareGroups.put("elder1_id", new TableInfo.Column("elder1_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCareGroups.put("elder2_id", new TableInfo.Column("elder2_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCareGroups.put("primary_caregiver_id", new TableInfo.Column("primary_caregiver_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Three foreign keys are expected, one for each user reference. They must match the CREATE
        // clauses in target table, ON DELETE, ON UPDATE and column pairs.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCareGroups = new HashSet<TableInfo.ForeignKey>(3);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action,
        // local columns and referenced columns. Here elder1_id maps to users.id with SET NULL on
        // delete.
        _foreignKeysCareGroups.add(new TableInfo.ForeignKey("users", "SET NULL", "NO ACTION", Arrays.asList("elder1_id"), Arrays.asList("id")));
        _foreignKeysCareGroups.add(new TableInfo.ForeignKey("users", "SET NULL", "NO ACTION", Arrays.asList("elder2_id"), Arrays.asList("id")));
        _foreignKeysCareGroups.add(new TableInfo.ForeignKey("users", "SET NULL", "NO ACTION", Arrays.asList("primary_caregiver_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCareGroups = new HashSet<TableInfo.Index>(1);
        // The arguments are the index name, a false unique flag, the column and its sort order.
        // They must equal what SQLite reports for index_care_groups_id.
        _indicesCareGroups.add(new TableInfo.Index("index_care_groups_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoCareGroups = new TableInfo("care_groups", _columnsCareGroups, _foreignKeysCareGroups, _indicesCareGroups);
        final TableInfo _existingCareGroups = TableInfo.read(db, "care_groups");
        if (!_infoCareGroups.equals(_existingCareGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "care_groups(com.ixsato.lite.data.model.CareGroup).\n"
                  + " Expected:\n" + _infoCareGroups + "\n"
                  + " Found:\n" + _existingCareGroups);
        }
        // The 28 columns match the events CREATE statement. The isSentFrom and isOnly flags are
        // the NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(28);
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("occurredAt", new TableInfo.Column("occurredAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("cancelledAt", new TableInfo.Column("cancelledAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("confirmedAt", new TableInfo.Column("confirmedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("notifiedAt", new TableInfo.Column("notifiedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("willNotifyAt", new TableInfo.Column("willNotifyAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("reportedAt", new TableInfo.Column("reportedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("elderRespondedAt", new TableInfo.Column("elderRespondedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("lastEventUpdateAt", new TableInfo.Column("lastEventUpdateAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("heartRate", new TableInfo.Column("heartRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isSentFromTrelawear", new TableInfo.Column("isSentFromTrelawear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isSentFromHsc", new TableInfo.Column("isSentFromHsc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isSentFromPhone", new TableInfo.Column("isSentFromPhone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isSentFromWatch", new TableInfo.Column("isSentFromWatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isOnlyCareGroupNotified", new TableInfo.Column("isOnlyCareGroupNotified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isOnlyMonitoringNotified", new TableInfo.Column("isOnlyMonitoringNotified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("monitoringStatus", new TableInfo.Column("monitoringStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("eventUpdatesCount", new TableInfo.Column("eventUpdatesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("addressLine1", new TableInfo.Column("addressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("addressLine2", new TableInfo.Column("addressLine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("addressCity", new TableInfo.Column("addressCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("addressState", new TableInfo.Column("addressState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("addressZip", new TableInfo.Column("addressZip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("isUnderTest", new TableInfo.Column("isUnderTest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(db, "events");
        if (!_infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "events(com.ixsato.lite.data.model.Event).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        // The nine columns match the invitations CREATE statement, including the snake_case
        // sender_id, recipient_id and invitation_status.
        final HashMap<String, TableInfo.Column> _columnsInvitations = new HashMap<String, TableInfo.Column>(9);
        _columnsInvitations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitations.put("sender_id", new TableInfo.Column("sender_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitations.put("recipient_id", new TableInfo.Column("recipient_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitations.put("recipientPhone", new TableInfo.Column("recipientPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is true here, matching the TEXT NOT NULL declaration of recipientRole. The same
        // holds for invitation_status below.
        _columnsInvitations.put("recipientRole", new TableInfo.Column("recipientRole", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitations.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitations.put("sentAt", new TableInfo.Column("sentAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitations.put("acceptedAt", new TableInfo.Column("acceptedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitations.put("invitation_status", new TableInfo.Column("invitation_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvitations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvitations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvitations = new TableInfo("invitations", _columnsInvitations, _foreignKeysInvitations, _indicesInvitations);
        final TableInfo _existingInvitations = TableInfo.read(db, "invitations");
        if (!_infoInvitations.equals(_existingInvitations)) {
          return new RoomOpenHelper.ValidationResult(false, "invitations(com.ixsato.lite.data.model.Invitation).\n"
                  + " Expected:\n" + _infoInvitations + "\n"
                  + " Found:\n" + _existingInvitations);
        }
        // The 19 columns match the event_updates CREATE statement. Every column except id allows
        // NULL, including the boolean-like INTEGER flags such as needsHelp.
        final HashMap<String, TableInfo.Column> _columnsEventUpdates = new HashMap<String, TableInfo.Column>(19);
        _columnsEventUpdates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("eventId", new TableInfo.Column("eventId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("monitoringStatus", new TableInfo.Column("monitoringStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("resolutionType", new TableInfo.Column("resolutionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("updateType", new TableInfo.Column("updateType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("eventUpdatesCount", new TableInfo.Column("eventUpdatesCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("receivedAt", new TableInfo.Column("receivedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("lastEventUpdateAt", new TableInfo.Column("lastEventUpdateAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("elderContacted", new TableInfo.Column("elderContacted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("needsHelp", new TableInfo.Column("needsHelp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("emsDispatched", new TableInfo.Column("emsDispatched", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("emsTransported", new TableInfo.Column("emsTransported", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("caregiverContacted", new TableInfo.Column("caregiverContacted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("rescueAlertEventAt", new TableInfo.Column("rescueAlertEventAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("rescueAlertUnitId", new TableInfo.Column("rescueAlertUnitId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventUpdates.put("rescueAlertId", new TableInfo.Column("rescueAlertId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventUpdates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventUpdates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventUpdates = new TableInfo("event_updates", _columnsEventUpdates, _foreignKeysEventUpdates, _indicesEventUpdates);
        final TableInfo _existingEventUpdates = TableInfo.read(db, "event_updates");
        if (!_infoEventUpdates.equals(_existingEventUpdates)) {
          return new RoomOpenHelper.ValidationResult(false, "event_updates(com.ixsato.lite.data.model.EventUpdate).\n"
                  + " Expected:\n" + _infoEventUpdates + "\n"
                  + " Found:\n" + _existingEventUpdates);
        }
        // This is reached only when all five tables matched. Room then records the new version and
        // goes on to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "74658cd01da4d7e9a5601b79cdf92035", "74658cd01da4d7e9a5601b79cdf92035");
    // The name comes from the Room builder; a null name gives an in-memory database. The
    // RoomOpenHelper callback is attached here, so the delegate methods above run whenever the
    // helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder, so a custom SQLite helper can be plugged in. This class
    // only supplies the configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches the listed tables for writes and notifies observers, such as observable
  // DAO queries, after a change is committed.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has FTS shadow tables and no views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the SQL table names exactly. An observer registered for any other
    // name is rejected by the tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","care_groups","events","invitations","event_updates");
  }

  // Removes every row from all five tables but keeps the schema and the identity hash.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries. The
    // deletes and VACUUM below can be slow.
    super.assertNotMainThread();
    // Opening the writable database here may trigger onCreate, migration or onOpen first if no
    // connection exists yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Room's beginTransaction also syncs the invalidation tracker, so observers are told about
      // the cleared tables after commit.
      super.beginTransaction();
      // Deferred, so users can be deleted before the care_groups rows that point at them.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With deferred checks, the order does not matter. Once every table is emptied, no
      // care_groups row points at a missing user when the commit runs.
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `care_groups`");
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `invitations`");
      _db.execSQL("DELETE FROM `event_updates`");
      // If any delete throws, this is skipped, and endTransaction rolls back every delete, so the
      // tables are never left partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs, so the transaction is closed even on failure, before the
      // checkpoint and VACUUM.
      super.endTransaction();
      // A FULL checkpoint copies pages from the write-ahead log into the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // the nested endTransaction leaves it active, and the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs. Room uses this when
  // building the database to check that every converter the builder must supply has been supplied.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // UserDao_Impl reports its own converter list, so a converter added to a DAO appears here
    // without editing this map.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CareGroupDao.class, CareGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InvitationDao.class, InvitationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventUpdateDao.class, EventUpdateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The set is empty: no auto-migration specs are required, so the builder needs none added.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The list is empty: no auto-migrations are declared, so every version step relies on migrations
  // given to the builder or on destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the same UserDao_Impl on every call, built on first use with this database.
  @Override
  public UserDao userDao() {
    // Fast path without locking. It is correct only because the field is volatile.
    if (_userDao != null) {
      return _userDao;
    } else {
      // Two threads can both see null above. The lock and the second check make sure only one of
      // them constructs the DAO.
      synchronized(this) {
        // Re-checked under the lock, so a thread that waited returns the instance the first thread
        // built instead of creating another.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Returns one CareGroupDao_Impl for the life of this database, using the same double-checked
  // locking as userDao.
  @Override
  public CareGroupDao careGroupDao() {
    if (_careGroupDao != null) {
      return _careGroupDao;
    } else {
      synchronized(this) {
        if(_careGroupDao == null) {
          _careGroupDao = new CareGroupDao_Impl(this);
        }
        return _careGroupDao;
      }
    }
  }

  // Returns one EventDao_Impl for the life of this database, built lazily under the instance lock.
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  // Returns one InvitationDao_Impl for the life of this database, built lazily under the instance
  // lock.
  @Override
  public InvitationDao invitationDao() {
    if (_invitationDao != null) {
      return _invitationDao;
    } else {
      synchronized(this) {
        if(_invitationDao == null) {
          _invitationDao = new InvitationDao_Impl(this);
        }
        return _invitationDao;
      }
    }
  }

  // Returns one EventUpdateDao_Impl for the life of this database, built lazily under the instance
  // lock.
  @Override
  public EventUpdateDao eventUpdateDao() {
    if (_eventUpdateDao != null) {
      return _eventUpdateDao;
    } else {
      synchronized(this) {
        if(_eventUpdateDao == null) {
          _eventUpdateDao = new EventUpdateDao_Impl(this);
        }
        return _eventUpdateDao;
      }
    }
  }

}
