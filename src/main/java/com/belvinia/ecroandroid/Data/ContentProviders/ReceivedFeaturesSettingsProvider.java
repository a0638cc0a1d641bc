/*
 * Exposes one JSON file, ReceivedFeaturesSettings.json in a miniPOS folder under the app's
 * external files dir, through a content provider. onCreate resolves the file path and registers
 * this provider with a shared recursive file observer for close-after-write events in that folder.
 * onFileChange then notifies observers of the provider's root URI when the changed path is this
 * file. query returns the file's contents in a single "FeaturesSettings" column, update overwrites
 * the file with the value under that key, and delete removes it, so change notifications come from
 * the observer rather than from update itself.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinia.androidlib.File.RecursiveFileObserver;
import com.belvinia.androidlib.File.RecursiveFileObserverManager;
import com.belvinia.androidlib.File.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Class that handles file reading/writing requests
 */
public class ReceivedFeaturesSettingsProvider extends JsonContentProvider implements RecursiveFileObserver.Listener {

    /**
     * Subfolder of the app's external files dir that holds the settings file and is watched for
     * writes.
     */
    private static final String FeaturesSettingsFileDir = "miniPOS";
    private static final String FeatureSettingsFileName = "ReceivedFeaturesSettings.json";

    private static final String ReceivedFeaturesSettingsProvider = "content://com.belvinia.ecroandroid.receivedFeaturesSettingsProvider";

    private static final  UriMatcher URI_MATCHER;
    private static final int FEATURES_SETTINGS = 1;
    private static final String TAG = "ReceivedFeaturesProv";

    /**
     * Absolute path of the settings file, set in onCreate only when a context and an external
     * files dir are available; every read, write, delete and change check uses it.
     */
    private String mReceivedFeatureSettingsFilePath;
    Context mContext;

    static {
        URI_MATCHER = new  UriMatcher( UriMatcher. NO_MATCH);
        // A null path registers the bare authority, so the root URI returned by getUri is what
        // update and delete accept.
        URI_MATCHER.addURI("com.belvinia.ecroandroid.receivedFeaturesSettingsProvider", null, FEATURES_SETTINGS);
    }

    @Override
    public boolean onCreate() {

        // Kept so onFileChange, called from the observer, can reach the content resolver.
        mContext = getContext();

        if(mContext != null) {
            File extFileDir = mContext.getExternalFilesDir(null);
            if (extFileDir != null) {
                File extFilesDir = new File(extFileDir, FeaturesSettingsFileDir);
                extFilesDir.mkdirs();
                mReceivedFeatureSettingsFilePath = new File(extFilesDir, FeatureSettingsFileName).getAbsolutePath();

                // Watches the whole miniPOS folder for FileObserver.CLOSE_WRITE, raised when a
                // file opened for writing is closed; onFileChange narrows this to the settings
                // file.
                RecursiveFileObserverManager.getInstance().addListener(extFilesDir.getAbsolutePath(), FileObserver.CLOSE_WRITE, this);
            }
        }
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        //Read ReceivedFeaturesSettings.json
        String[] colName = { "FeaturesSettings" };
        // query does not check the URI: any URI addressed to this provider returns one row holding
        // whatever Utils.readFile returns for the settings file.
        MatrixCursor cursor = new MatrixCursor(colName);
        String s = readReceivedFeaturesSettingsFromFile();
        Object[] rowValues = { s };
        cursor.addRow(rowValues);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case FEATURES_SETTINGS:
                return deleteReceivedFeaturesSettingsFile();
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        Log.d(TAG, "Start writing");

        switch (URI_MATCHER.match(uri)) {
            case FEATURES_SETTINGS:
                // The JSON comes from the "FeaturesSettings" entry, matching the column name query
                // returns.
                return writeReceivedFeaturesSettingsToFile(values.getAsString("FeaturesSettings"));
        }
        return 0;

    }

    private String readReceivedFeaturesSettingsFromFile() {
        File file = new File(mReceivedFeatureSettingsFilePath);
        return Utils.readFile(file.getAbsolutePath());
    }

    /**
     * Replaces the file with the given JSON as UTF-8 and returns 1 on success or 0 if an exception
     * was caught. No notification is sent here; closing the stream produces the close-after-write
     * event that drives onFileChange.
     */
    private int writeReceivedFeaturesSettingsToFile(String json) {
        int num_bytes = 0;
        FileOutputStream out = null;
        OutputStreamWriter writer = null;

        File settingsFile = new File(mReceivedFeatureSettingsFilePath);

        // delete old file
        if (settingsFile.exists()) {
            settingsFile.delete();
        }

        try {
            out = new FileOutputStream(settingsFile);
            writer = new OutputStreamWriter(out, "UTF-8");

            writer.append(json);
            writer.flush();
            num_bytes = 1;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return num_bytes;
    }

    /**
     * Returns 1 only when the file existed and was removed, otherwise 0.
     */
    private int deleteReceivedFeaturesSettingsFile() {
        File file = new File(mReceivedFeatureSettingsFilePath);
        if (file.exists()) {
            if (file.delete()) {
                return 1;
            }
        }

        return 0;
    }

    public static Uri getUri() {
        return Uri.parse(ReceivedFeaturesSettingsProvider);
    }

    @Override
    public void onFileChange(int event, String path) {
        // A null path becomes an empty string so the equals call below can run; an empty string
        // never matches the stored absolute path.
        if (path == null) {
            path = "";
        }

        // Writes to other files in the watched folder are ignored.
        if (path.equals(mReceivedFeatureSettingsFilePath)) {
            Log.d(TAG, "onFileChange " + path);
            if (mContext != null) {
                mContext.getContentResolver().notifyChange(getUri(), null);
            }
        }
    }
}
