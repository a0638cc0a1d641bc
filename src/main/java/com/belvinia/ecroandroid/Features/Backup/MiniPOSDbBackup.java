/*
 * Copies the MiniPos database file to a single file named MiniPosDb in the app's external storage
 * directory, sending start and finish events around the copy. Before copying it runs a full WAL
 * checkpoint and closes the database. A static in-progress flag is set during backup, and
 * deleteDbBackup refuses to delete while it is set.
 */
package com.belvinia.ecroandroid.Features.Backup;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Services.ServiceManager;

import java.io.File;
import java.io.IOException;

public class MiniPOSDbBackup {

    private static final String DB_BACKUP_FILE_NAME = "MiniPosDb";

    private static boolean mBackupInProgress;
    private static MiniPOSDbBackup mInstance;

    public static MiniPOSDbBackup getInstance() {
        if (mInstance == null) {
            mInstance = new MiniPOSDbBackup();
        }
        return mInstance;
    }

    /**
     * Make a backup of the currently used database.
     */
    public boolean backup() {
        mBackupInProgress = true;

        ServiceManager.onAppEvent(new DbBackupEvent(this, DbBackupEvent.EVENT_DB_BACKUP_PROCESS_STARTED));

        Db db = Db.getDb();

        // Run checkpoint
        db.rawDao().checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));

        // Close DB
        db.getOpenHelper().close();

        // The full checkpoint above moves write-ahead log contents into the main file before the
        // close, so copying this one file takes the committed data with it.
        File db_file = Db.getDbFile();
        File backup_file = getDbBackupFile();

        boolean result = true;

        // If the database file does not exist, nothing is copied and the result stays true.
        if (db_file.exists()) {
            try {
                Utils.copyFile(db_file, backup_file);
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }

        // The finished event and the flag reset run only after the copy attempt; an IOException is
        // caught and only turns the result false.
        ServiceManager.onAppEvent(new DbBackupEvent(this, DbBackupEvent.EVENT_DB_BACKUP_PROCESS_FINISHED));
        mBackupInProgress = false;

        return result;
    }

    /**
     * Creates the storage folder if needed and returns the fixed MiniPosDb path inside it, which
     * backup writes to and deleteDbBackup removes.
     */
    public File getDbBackupFile() {
        File folder = new File(Constants.getExternalStorageDirectory());
        folder.mkdirs();

        return new File(folder + "/" + DB_BACKUP_FILE_NAME);
    }

    public boolean isBackupInProgress() {
        return mBackupInProgress;
    }

    /**
     * Delete previously made MiniPOS db backup unless a backup is in progress.
     */
    public boolean deleteDbBackup() {
        // Returns false while a backup is running; a missing backup file counts as success.
        if (mBackupInProgress) {
            return false;
        }
        File backupFile = getDbBackupFile();
        if (backupFile.exists()) {
            return backupFile.delete();
        }

        return true;
    }
}
