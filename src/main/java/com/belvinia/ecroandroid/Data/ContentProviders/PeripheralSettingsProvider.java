/*
 * Serves the peripheral settings JSON as a single string through a content provider whose only
 * recognised path is "Devices" under its authority. query returns a one-row, one-column cursor
 * holding the file saved on the external data path or, when that file is missing or empty, a
 * bundled asset chosen by device model. update replaces the saved file with the string passed
 * under the same key as the cursor column and, on success, notifies observers of the Devices URI.
 * The other provider operations do nothing.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.belvinia.androidlib.DataAccess.Reader;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class PeripheralSettingsProvider extends JsonContentProvider {

    private static final String PeripheralSettingsFileName = "PeripheralSettings.json";

    /**
     * Public so clients can build the URI; appending "/Devices" gives the one path the matcher
     * accepts.
     */
    public static final String PeripheralSettingsProvider = "content://com.belvinia.ecroandroid.peripheralSettingsProvider";
    private static final Uri PeripheralSettingsUri = Uri.parse(PeripheralSettingsProvider + "/Devices");

    private static final String PeripheralSettingsPath_Assets = "default_peripheral_settings.json";
    private static final String PeripheralSettingsPath_PM500_Assets = "default_peripheral_settings_pm500.json";
    private static final String PeripheralSettingsPath_T650P_Assets = "default_peripheral_settings_t650p.json";
    /**
     * Match code URI_MATCHER returns for the Devices path; any other URI gives
     * UriMatcher.NO_MATCH.
     */
    private static final int PERIPHERAL_SETTINGS = 1;

    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.belvinia.ecroandroid.peripheralSettingsProvider", "Devices", PERIPHERAL_SETTINGS);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the Devices path reaches the reader; any other URI falls through to null.
        switch (URI_MATCHER.match(uri)) {
            case PERIPHERAL_SETTINGS:
                return readPeripheralSettings();
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case PERIPHERAL_SETTINGS:
                // The JSON is taken from the ContentValues entry keyed by the file name, the same
                // string query uses as its column name, so a client reads and writes with one key.
                return writePeripheralSettings(values.getAsString(PeripheralSettingsFileName));
        }
        return 0;
    }

    private Cursor readPeripheralSettings() {
        // The column is named after the file so callers fetch the value with the same key they
        // pass to update.
        String[] colName = { PeripheralSettingsFileName };
        MatrixCursor cursor = new MatrixCursor(colName);

        String s = Utils.readFile(Constants.getExternalStorageDataPath() + "/" + PeripheralSettingsFileName);
        // Null or empty saved content both fall back to the bundled defaults, so a first run or an
        // empty file still yields settings.
        if (s == null) {
            s = readPeripheralSettingsFromAssets();
        } else if (s.isEmpty()) {
            s = readPeripheralSettingsFromAssets();
        }

        Object[] rowValues = { s };
        cursor.addRow(rowValues);
        return cursor;
    }

    /**
     * Picks the asset by model in a fixed order: PM500 compatibility is tested first, so a device
     * passing both checks gets the PM500 file, and any other device gets the default asset. An
     * exception while opening or reading is printed and yields null, which then becomes the
     * cursor's only value.
     */
    private String readPeripheralSettingsFromAssets() {
        try {
            if (DeviceSpecificsHelper.isModelPM500Compatible()) {
                return Reader.read(getContext().getAssets().open(PeripheralSettingsPath_PM500_Assets));
            }
            else if (DeviceSpecificsHelper.isModelT650PCompatible()) {
                return Reader.read(getContext().getAssets().open(PeripheralSettingsPath_T650P_Assets));
            }
            else {
                return Reader.read(getContext().getAssets().open(PeripheralSettingsPath_Assets));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the data directory if needed, removes any old file, writes the string as UTF-8 and
     * forces it to disk before returning. Despite its name, num_bytes ends as 1 when every write
     * succeeded and 0 when an exception was caught.
     */
    private int writePeripheralSettings(String content) {

        File f = new File(Constants.getExternalStorageDataPath());
        f.mkdirs();

        File file = new File(f, PeripheralSettingsFileName);
        if (file.exists()) {
            file.delete();
        }

        int num_bytes = 0;
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        try {
            out = new FileOutputStream(file);
            writer = new OutputStreamWriter(out, "UTF-8");

            writer.append(content);
            writer.flush();
            out.flush();
            // Flushing the writer and stream only hands the bytes to the OS; sync asks it to
            // commit them to storage before observers are told of the change.
            out.getFD().sync();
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

        // Observers are notified only after a successful write, with syncToNetwork set to false.
        if (num_bytes > 0) {
            getContext().getContentResolver().notifyChange(PeripheralSettingsUri, null, false);
        }

        return num_bytes;
    }
}
