/*
 * Backs up and restores app data at a file path. backup writes the grid layout folder, a JSON
 * settings file holding admin password data, and copies of matching app APKs; restore reads the
 * settings file and then replaces the layout folder. backupAuditLog separately exports the admin
 * event log starting from the last recorded backup time, and blocks the caller until the
 * exporter's listener reports back. Paths are normalized to forward slashes first, and each step
 * reports success as a boolean instead of throwing.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.helpers.PasswordHelper;
import com.belvinia.ecroandroid.ui.KioskMode.AdminEventLogExporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupClient extends ServiceClient {
    /**
     * Set in the constructor, so getInstance returns the most recently built client until it is
     * garbage collected.
     */
    static WeakReference<BackupClient> mInstance = new WeakReference<BackupClient>(null);
    public static Object getInstance() {
        return mInstance.get();
    }
    private static final String SharedPreferencesBackupTag = "MINIPOS_BACKUP";
    private static final String LastLogBackupTimeKey = "LAST_LOG_BACKUP";

    private static String TAG = "BackupClient";

    private static String MINIPOS_LAYOUT_FOLDER = "miniPOS";
    private static String MINIPOS_SETTINGS_FILENAME = "miniPosSettings.json";

    private static String ADMIN_INFO = "adminInfo";
    private static String CUSTOMER_INFO = "customerInfo";

    public BackupClient(Context applicationContext) {
        super(applicationContext);

        mInstance = new WeakReference<BackupClient>(this);
    }

    /**
     * No service is bound here, so both lifecycle hooks are empty.
     */
    @SuppressWarnings("unused")
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    /**
     * Runs the three backup steps in order and stops at the first failure. Files written by
     * earlier steps stay in place, so a false result can leave a partial backup.
     */
    public boolean backup(String path) {
        String normalizedPath = normalizePath(path);

        if (!backupGridLayouts(normalizedPath)) {
            return false;
        }

        if (!backupMiniPosSettings(normalizedPath)) {
            return false;
        }

        if (!backupChdApps(normalizedPath)) {
            return false;
        }

        return true;
    }

    /**
     * Copies the APK of every launcher activity whose package name contains "com.belvinia.". A package
     * with several launcher activities is copied once per activity to the same file name. One
     * failed copy does not stop the others, but it makes the result false.
     */
    private boolean backupChdApps(String normalizedPath) {
        boolean result = true;

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        // Flag 0 returns the launcher activities the package manager resolves; the package-name
        // check below narrows them.
        List<ResolveInfo> availableActivities = mContext.getPackageManager().queryIntentActivities(i, 0);

        File folder = new File(normalizedPath+"/APK/");
        folder.mkdirs();

        for (ResolveInfo ri : availableActivities) {
            if (ri.activityInfo.packageName.contains("com.belvinia.")) {
                File f = new File(ri.activityInfo.applicationInfo.publicSourceDir);
                String s = ri.activityInfo.packageName + ".apk";
                File nf = new File(folder, s);
                try {
                    Utils.copyFile(f, nf);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }

        return result;
    }

    //Blocks until the export reports completion or failure
    public boolean backupAuditLog(String path, final String now) {

        // Reads the time of the last successful export. On the first run it defaults to the
        // current time in yyyy.MM.dd HH:mm:ss, so the first export's start time equals the moment
        // of this call.
        final SharedPreferences preferences = mContext.getSharedPreferences(SharedPreferencesBackupTag, 0);

        Date today = Calendar.getInstance().getTime();

        String fromString = preferences.getString(LastLogBackupTimeKey, (new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US).format(today)));

        String normalizedPath = normalizePath(path);


        // Single-element arrays let the anonymous listener write back into this method's locals,
        // which must be effectively final.
        final boolean[] result = {false};

        final Object syncToken = new Object();
        // done guards the wait: if the listener fires before wait is reached, or the thread wakes
        // spuriously, the loop checks the flag instead of blocking forever.
        final boolean[] done = {false};

        try {
            AdminEventLogExporter exp = new AdminEventLogExporter(mContext, new AdminEventLogExporter.Listener() {
                @Override
                public void onExportCompleted(String filePath) {
                    // Only a successful export moves the stored start time to now; after a failure
                    // the next call starts again from the same earlier time.
                    preferences.edit().putString(LastLogBackupTimeKey, now).apply();
                    result[0] = true;
                    synchronized (syncToken){
                        done[0] = true;
                        syncToken.notify();
                    }
                }

                @Override
                public void onExportFailure(String filePath, String reason) {
                    synchronized (syncToken){
                        done[0] = true;
                        syncToken.notify();
                    }
                }
            });

            // If the exporter calls its listener on this same thread before returning, done is
            // already true and the loop below never waits.
            exp.exportLogToFile(normalizedPath, fromString, now);

            synchronized (syncToken){
                while (!done[0]) {
                    syncToken.wait();
                }
            }

        } catch (InterruptedException e) {
            // An interrupt ends the wait early; the method then returns whatever result holds,
            // which is false unless success was already reported.
            e.printStackTrace();
        }

        return result[0];
    }

    /**
     * Settings are restored before layouts, so a missing or invalid settings file returns false
     * without touching the current layout folder.
     */
    public boolean restore(String path) {
        String normalizedPath = normalizePath(path);
        if (!restoreMiniPosSettings(normalizedPath)) {
            return false;
        }

        if (!restoreGridLayouts(normalizedPath)) {
            return false;
        }

        return true;
    }

    /* ---------------------------------------------------------------
     * Layouts
     * ---------------------------------------------------------------
     * */

    private boolean backupGridLayouts(final String backupPath) {
        boolean result = true;
        // A missing layout folder is not an error: nothing is copied and true is returned.
        File layoutSourceFolder = new File(Constants.getExternalStorageDataPath());

        if (layoutSourceFolder.exists()) {
            try {
                copyFolder(layoutSourceFolder, new File(backupPath + "/" + MINIPOS_LAYOUT_FOLDER));
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    private boolean restoreGridLayouts(final String backupPath) {
        boolean result = true;
        File layoutSourceFolder = new File(backupPath + "/" +  MINIPOS_LAYOUT_FOLDER);
        File outputFolder = new File(Constants.getExternalStorageDataPath());

        // The current layouts are removed before copying. If the backup has no layout folder, the
        // device ends with none and true is returned; a copy failure partway leaves only the
        // layouts copied so far.
        if (outputFolder.exists()) {
            // delete current layout directory
            deleteRecursive(outputFolder);
        }

        if (layoutSourceFolder.exists()) {
            try {
                copyFolder(layoutSourceFolder, outputFolder);
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /* ---------------------------------------------------------------
     * miniPOS settings
     * ---------------------------------------------------------------
     * */

    private boolean backupMiniPosSettings(final String backupPath) {
        // The file holds one object whose key adminInfo contains PasswordHelper's JSON.
        JSONObject miniPosSettings = new JSONObject();

        try {
            miniPosSettings.put(ADMIN_INFO, PasswordHelper.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return writeMiniPosSettingsToFile(miniPosSettings.toString(), backupPath);
    }

    private boolean restoreMiniPosSettings(final String backupPath) {
        // A null read counts as failure. getJSONObject below throws JSONException when adminInfo
        // is absent or is not an object, and that also returns false.
        String miniPosSettingsString = Utils.readFile(backupPath + "/" + MINIPOS_SETTINGS_FILENAME);
        if (miniPosSettingsString == null) {
            return false;
        }

        try {
            JSONObject miniPosSettings = new JSONObject(miniPosSettingsString);
            PasswordHelper.fromJSON(miniPosSettings.getJSONObject(ADMIN_INFO));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /* ---------------------------------------------------------------
     * Helpers
     * ---------------------------------------------------------------
     * */

    private boolean writeMiniPosSettingsToFile(String logString, final String backupPath) {
        /* Write Settings to File*/
        File logFile = new File(backupPath + "/" + MINIPOS_SETTINGS_FILENAME);
        // Any previous settings file is deleted and the file is rewritten in UTF-8. Exceptions on
        // close are only printed, so once the append has succeeded they do not change the true
        // result.
        if (logFile.exists()) {
            logFile.delete();
        }

        FileOutputStream fileOutputStream = null;
        OutputStreamWriter out = null;
        try {
            fileOutputStream = new FileOutputStream(logFile);
            out = new OutputStreamWriter(fileOutputStream, "UTF-8");
            // The text passes through the writer's buffer; closing the writer in the finally block
            // flushes it into the file.
            out.append(logString);
            fileOutputStream.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Converts Windows separators: "D:\backup\day1" becomes "D:/backup/day1". A null path throws
     * NullPointerException.
     */
    private static String normalizePath(String path) {
        return  path.replace('\\', '/');
    }

    /**
     * Children are deleted first because File.delete cannot remove a non-empty directory;
     * listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Mirrors a file tree. Directories are created with mkdir, which needs the destination's
     * parent to exist, and files are copied in 1024-byte chunks until read returns -1.
     */
    private static void copyFolder(File sourceFolder, File destinationFolder) throws IOException {
        if (sourceFolder.isDirectory()) {
            if (!destinationFolder.exists()) {
                destinationFolder.mkdir();
            }

            final String[] children = sourceFolder.list();
            for (String child : children) {
                copyFolder(new File(sourceFolder, child), new File(destinationFolder, child));
            }
        }
        else {
            // The nested finally blocks close the output and then the input, so the input is
            // closed even if opening or writing the output throws.
            InputStream in = new FileInputStream(sourceFolder);
            try {
                OutputStream out = new FileOutputStream(destinationFolder);
                try {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }


    private native static void ExtStorageAgentForS3_Create(final String path,final boolean r);
    private native void ExtStorageAgentForS3_Delete(final String path,final boolean r);
    private native static void ExtStorageAgentForS3_Write(final String path, final boolean r);
}
