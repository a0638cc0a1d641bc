/*
 * Builds and hands out one shared Room database holding the InfoMessage, ItemInfoMessage,
 * BlackList and WhiteList tables at schema version 4. getDb() creates the instance on its first
 * call and seeds it from the backup file when that file exists. It registers migrations that bring
 * older databases up to version 4 by adding BlackList, then WhiteList, then WhiteList's timestamp
 * column. The abstract DAO accessors are filled in by Db_Impl, while getDbFile() and
 * getDbFilePath() locate the file by the same name the builder uses.
 */
package com.belvinia.ecroandroid.Data.MiniPosDB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.BlackListDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.DbDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.InfoMessageDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.ItemInfoMessageDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.RawDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Dao.WhiteListDao;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.WhiteList;
import com.belvinia.ecroandroid.Features.Backup.MiniPOSDbBackup;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.io.File;

@Database(entities = {
        InfoMessage.class,
        ItemInfoMessage.class,
        BlackList.class,
        WhiteList.class
}, version = 4)
public abstract class Db extends RoomDatabase {

    // Process-wide instance, set once by getDb() and returned unchanged on every later call.
    private static Db mInstance = null;

    // getDb() and getDbFile() must share this name so that the located file is the one Room opens.
    private static final String DB_NAME = "MiniPosDb";

    public static Db getDb() {
        // The backup-or-not branch is decided only on the first call; a backup file that appears
        // later has no effect while this static field stays set.
        if (mInstance == null) {
            if (MiniPOSDbBackup.getInstance().getDbBackupFile().exists()) {
                // With a backup present, Room seeds the database from that file when no database
                // file exists yet; destructive fallback drops and rebuilds the tables empty when
                // no migration path to version 4 is found, instead of failing.
                mInstance = Room.databaseBuilder(GlobalContextHelper.getContext().getApplicationContext(),
                                Db.class, DB_NAME)
                        .createFromFile(MiniPOSDbBackup.getInstance().getDbBackupFile())
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_1_3, MIGRATION_1_4, MIGRATION_2_4)
                        .build();
            } else {
                // Every start version from 1 to 3 has a migration straight to 4, so Room reaches 4
                // in one step, e.g. a version-2 file runs MIGRATION_2_4 rather than MIGRATION_2_3
                // followed by MIGRATION_3_4.
                mInstance = Room.databaseBuilder(GlobalContextHelper.getContext().getApplicationContext(),
                                Db.class, DB_NAME)
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_1_3, MIGRATION_1_4, MIGRATION_2_4)
                        .build();
            }
        }
        return mInstance;
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step harmless when BlackList is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS `BlackList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, PRIMARY KEY(`itemId`, `itemType`))");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `WhiteList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, PRIMARY KEY(`itemId`, `itemType`))");
        }
    };


    // SQLite's ALTER TABLE ADD COLUMN refuses a CURRENT_TIMESTAMP default, so WhiteList is rebuilt
    // under a temporary name instead.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `WhiteListNew` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, `timestamp` TEXT DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`itemId`, `itemType`))");

            // timestamp is left out of the column list, so each copied row takes the default, e.g.
            // row ('A', 'T', 'm') gets the migration time in UTC as 'YYYY-MM-DD HH:MM:SS'.
            db.execSQL("INSERT INTO WhiteListNew (itemId, itemType, message) SELECT itemId, itemType, message FROM WhiteList");

            db.execSQL("DROP TABLE IF EXISTS `WhiteList`");

            // Renaming last gives the table the name and column set that Db_Impl's schema check
            // expects for WhiteList.
            db.execSQL("ALTER TABLE WhiteListNew RENAME TO WhiteList");
        }
    };

    // Creates WhiteList in its version-3 shape, without timestamp.
    static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `BlackList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, PRIMARY KEY(`itemId`, `itemType`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `WhiteList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, PRIMARY KEY(`itemId`, `itemType`))");

        }
    };

    // Creates WhiteList directly in its version-4 shape, with timestamp, so no copy-and-rename
    // step is needed.
    static final Migration MIGRATION_1_4 = new Migration(1, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `BlackList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, PRIMARY KEY(`itemId`, `itemType`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `WhiteList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, `timestamp` TEXT DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`itemId`, `itemType`))");


        }
    };

    static final Migration MIGRATION_2_4 = new Migration(2, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // From version 2, BlackList already exists, so only the version-4 WhiteList is
            // created.
            db.execSQL("CREATE TABLE IF NOT EXISTS `WhiteList` (`itemId` TEXT NOT NULL, `itemType` TEXT NOT NULL, `message` TEXT, `timestamp` TEXT DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`itemId`, `itemType`))");
        }
    };


    public static String getDbFilePath() {
        // Resolves through the context's database directory with DB_NAME; the file may not exist
        // before getDb() has run.
        File file = getDbFile();
        return file.getAbsolutePath();
    }

    public static File getDbFile() {
        Context context = GlobalContextHelper.getContext();
        return context.getDatabasePath(DB_NAME);
    }

    public static DbDao dbDao() {
        // Each call returns a new DbDao; nothing is cached here.
        return new DbDao();
    }

    // Implemented in Db_Impl, which creates each DAO once per database instance.
    public abstract InfoMessageDao infoMessageDao();

    public abstract ItemInfoMessageDao itemInfoMessageDao();

    public abstract BlackListDao blackListDao();

    public abstract WhiteListDao whiteListDao();

    public abstract RawDao rawDao();
}
