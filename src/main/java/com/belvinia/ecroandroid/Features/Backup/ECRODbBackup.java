/*
 * Single shared instance that runs a native database backup between start and finish
 * DbBackupEvents, and deletes the ECRO/DB_Backup folder under external storage.
 */
package com.belvinia.ecroandroid.Features.Backup;

import android.os.Environment;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.Services.ServiceManager;

import java.io.File;

public class ECRODbBackup {

    private static final String ECROBackupRestoreFolder = "/ECRO/DB_Backup";

    private static ECRODbBackup mInstance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ECRODbBackup getInstance() {
        if (mInstance == null) {
            mInstance = new ECRODbBackup();
        }
        return mInstance;
    }

    /**
     * Make a backup of the currently used database.
     */
    public boolean backup() {
        ServiceManager.onAppEvent(new DbBackupEvent(this, DbBackupEvent.EVENT_DB_BACKUP_PROCESS_STARTED));

        boolean result = BackupECRODb();

        // Sent whatever the native call returned, so listeners get a finished event after a failed
        // backup too; only the caller sees the boolean result.
        ServiceManager.onAppEvent(new DbBackupEvent(this, DbBackupEvent.EVENT_DB_BACKUP_PROCESS_FINISHED));

        return result;
    }

    /**
     * Delete previously made ECRO db backup folder with its contents.
     */
    public boolean deleteDbBackup() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + ECROBackupRestoreFolder);
        if (folder.exists()) {
            return Utils.deleteFolderWithContents(folder);
        }

        // A missing folder counts as success, so deleting twice in a row returns true both times.
        return true;
    }


    // Native methods
    private native boolean BackupECRODb();
}
