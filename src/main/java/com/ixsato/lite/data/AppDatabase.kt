/*
 * Defines the Room database over five entity tables, exposes one DAO per table and hands out one
 * shared instance. getInstance records the application context, then builds the database at most
 * once under a lock on the companion object. After that first build, every caller gets the same
 * object.
 */
package com.ixsato.lite.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.ixsato.lite.data.dao.CareGroupDao
import com.ixsato.lite.data.dao.EventDao
import com.ixsato.lite.data.dao.EventUpdateDao
import com.ixsato.lite.data.dao.InvitationDao
import com.ixsato.lite.data.dao.UserDao
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventUpdate
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.User

const val CURRENT_DB_VERSION = 15

@Database(
    entities = [
        User::class,
        CareGroup::class,
        Event::class,
        Invitation::class,
        EventUpdate::class
    ],
    version = CURRENT_DB_VERSION
)
/**
 * Room uses DataConverter's Date and enum conversions for columns in every listed entity.
 */
@TypeConverters(DataConverter::class)
abstract class AppDatabase : RoomDatabase() {
    
    abstract fun userDao(): UserDao
    abstract fun careGroupDao(): CareGroupDao
    abstract fun eventDao(): EventDao
    abstract fun invitationDao(): InvitationDao
    abstract fun eventUpdateDao(): EventUpdateDao
    
    companion object {
        /**
         * Volatile makes a write by one thread visible to another thread's unsynchronized first
         * read in getInstance.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        private const val DATABASE_NAME = "ixsato.db"

                private lateinit var applicationContext: Context

        // Add migrations as we update the schema
         private val MIGRATION_1_2 = object : Migration(1, 2) {
              // Each new NOT NULL column needs a DEFAULT so that existing rows stay valid. The
              // subscription flags start at 0 and the 911 monitoring flag starts at 1.
              override fun migrate(database: SupportSQLiteDatabase) {
                  database.execSQL("ALTER TABLE users ADD COLUMN shouldMonitorCall911IfNoContactMade INTEGER NOT NULL DEFAULT 1")
                  database.execSQL("ALTER TABLE users ADD COLUMN isSubscriptionPurchased INTEGER NOT NULL DEFAULT 0")
                  database.execSQL("ALTER TABLE users ADD COLUMN isMonitorAccountActivated INTEGER NOT NULL DEFAULT 0")
                  database.execSQL("ALTER TABLE users ADD COLUMN isSubscriptionActive INTEGER NOT NULL DEFAULT 0")
                  // termsOfServiceId and rescueAlertId are nullable, so existing rows get null for
                  // them.
                  database.execSQL("ALTER TABLE users ADD COLUMN termsOfServiceId INTEGER")
                  database.execSQL("ALTER TABLE event_updates ADD COLUMN rescueAlertId TEXT DEFAULT NULL")

              }
         }

        fun getInstance(context: Context): AppDatabase {
            // Overwritten on every call before the instance check, even when the database already
            // exists.
            AppDatabase.applicationContext = context.applicationContext
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(applicationContext).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // Only the 1-to-2 step has a migration. For any other step, such as an install at
            // version 2 opening version 15, Room finds no path, drops and recreates the tables,
            // and stored rows are lost.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                DATABASE_NAME
            )
                // Add migrations here when updating schema
                 .addMigrations(MIGRATION_1_2)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
