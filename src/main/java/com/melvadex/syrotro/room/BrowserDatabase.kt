/*
 * Declares the Room database for download, history and view-history entities at schema version 7,
 * with converters from RoomTypeConverters, and gives out one shared instance per process.
 * getDatabase builds it on first use with double-checked locking. closeDatabase closes and drops
 * it, so the next getDatabase call opens a new one. Upgrades from version 2 run the listed
 * migrations in sequence; any upgrade path with no migration falls back to deleting and recreating
 * the tables, which loses their data.
 */
package com.melvadex.syrotro.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.melvadex.syrotro.activity.history.HistoryDao

/**
 * Raising the version without adding a matching Migration below leaves that upgrade to the
 * destructive fallback.
 */
@Database(entities = [HistoryItem::class, DownloadItem::class, ViewHistoryItem::class], version = 7, exportSchema = false)
@TypeConverters(RoomTypeConverters::class)
abstract class BrowserDatabase: RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
    abstract fun historyDao(): HistoryDao
    abstract fun viewHistoryDao(): ViewHistoryDao


    companion object {

        /**
         * Version 3 changed no tables, so this does nothing; registering it still gives Room a
         * 2-to-3 step, so that step does not fall back to wiping the data.
         */
        private val MIGRATION_2_3 = object :
            Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 无结构变更
            }
        }
        /**
         * Creates the viewhistory table and its index by hand; this SQL has to match what Room
         * expects for ViewHistoryItem, or Room's schema check fails when the database opens.
         */
        private val MIGRATION_3_4 = object : Migration(3,4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `viewhistory` ("
                            +"`viewId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            +"`viewKey` TEXT NOT NULL, "
                            +"`viewType` TEXT NOT NULL, "
                            +"`data` TEXT NOT NULL, "
                            +"`viewTime` INTEGER NOT NULL"
                            +")"
                )
                // A unique index on viewKey allows at most one row per key.
                database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_viewhistory_viewKey` "
                            +"ON `viewhistory` (`viewKey`)"
                )
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Replaces the index on browser_history(url) with a non-unique one, so duplicate
                // URLs are allowed.
                database.execSQL(
                    "DROP INDEX IF EXISTS index_browser_history_url"
                )
                // 重新创建普通索引
                database.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_browser_history_url ON browser_history(url)"
                )
            }
        }

        /**
         * Adds three nullable columns to download_items that match DownloadItem's errorMessage,
         * taskId (stored as downloadTaskId) and extra.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 添加errorMessage列
                database.execSQL("ALTER TABLE download_items ADD COLUMN errorMessage TEXT")
                // 添加taskId列
                database.execSQL("ALTER TABLE download_items ADD COLUMN downloadTaskId INTEGER")
                // 添加extra列
                database.execSQL("ALTER TABLE download_items ADD COLUMN extra TEXT")
            }
        }
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A NOT NULL column added to existing rows needs the DEFAULT 0, which gives every
                // old row a value.
                database.execSQL("ALTER TABLE browser_history ADD COLUMN synced INTEGER NOT NULL DEFAULT 0")
            }
        }
        @Volatile
        private var INSTANCE: BrowserDatabase? = null

        fun getDatabase(context: Context): BrowserDatabase {
            // The first check skips the lock once the instance exists. The second check inside
            // synchronized stops two threads that both saw null from building two instances.
            return INSTANCE ?: synchronized(this) {
                // applicationContext keeps the database from holding on to a shorter-lived context
                // that was passed in.
                val database = INSTANCE ?:
                    Room.databaseBuilder(context.applicationContext, BrowserDatabase::class.java,
                        "browser_database"
                    )
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .addMigrations(MIGRATION_4_5)
                        .addMigrations(MIGRATION_5_6)
                        .addMigrations(MIGRATION_6_7)
                        .fallbackToDestructiveMigration()
                        .build()
                INSTANCE = database
                database
            }
        }

        /**
         * Closes the shared instance if it is open and clears it, under the same lock that
         * getDatabase uses.
         */
        fun closeDatabase() {
            synchronized(this) {
                INSTANCE?.let {
                    if (it.isOpen) {
                        it.close()
                    }
                }
                INSTANCE = null
            }
        }


    }
}
