/*
 * Reads and writes CloudClientV1Settings as JSON in a file under the app's external files
 * directory, through a single shared instance. load first copies a default settings asset into
 * place when the file is missing, then parses it with Gson. When the file is empty or unreadable,
 * load returns a fresh settings object instead. save writes the JSON and syncs it to storage, and
 * the migration method moves a URL from an older plain-text file into the settings.
 */
package com.belvinia.cloudclientV1;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.DataAccess.SettingsInFile;
import com.belvinia.androidlib.DataAccess.SettingsInFileAccess;
import com.belvinia.androidlib.File.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CloudClientV1SettingsAccess implements SettingsInFileAccess {
    private static final String TAG = "CloudClV1SettingsAccess";
    private static final String FILE_NAME = "CloudClientV1Settings.json";
    private static CloudClientV1SettingsAccess mInstance = null;
    private Context mContext;

    private CloudClientV1SettingsAccess(Context context) {
        mContext = context;
    }

    /**
     * Created lazily; the first context passed is kept and later ones are ignored.
     */
    public static CloudClientV1SettingsAccess getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CloudClientV1SettingsAccess(context);
        }
        return mInstance;
    }

    @Override
    public SettingsInFile load() {
        // Locks on the shared instance so load and save do not interleave their file access.
        synchronized (this) {
            SettingsInFile settings;

            createSettingsFileIfNeeded();
            String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + FILE_NAME;
            String contents = Utils.readFile(fileName);
            // Null or empty contents yield defaults: urlStr "" and an interval of 0.
            if (contents == null || contents.isEmpty()) {
                Log.d(TAG, "Could not load CloudClientV1Settings.");
                settings = new CloudClientV1Settings();
            } else {
                Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").disableHtmlEscaping().create();
                settings = gson.fromJson(contents, CloudClientV1Settings.class);
            }

            return settings;
        }
    }

    @Override
    public boolean save(SettingsInFile settings) {
        boolean result = false;

        synchronized (this) {
            // Anything that is not a non-null CloudClientV1Settings is rejected; that case and any
            // write exception both return false and are logged.
            if (settings != null && settings instanceof CloudClientV1Settings) {
                Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").disableHtmlEscaping().create();
                try
                {
                    CloudClientV1Settings cloudClientV1Settings = (CloudClientV1Settings) settings;

                    String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + FILE_NAME;
                    try (FileOutputStream fileOutputStream = new FileOutputStream(new File(fileName))) {
                        fileOutputStream.write(gson.toJson(cloudClientV1Settings).getBytes());
                        fileOutputStream.flush();
                        // Forces the written bytes to storage before success is reported.
                        fileOutputStream.getFD().sync();
                    }

                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!result) {
                Log.d(TAG, "Could not save CloudClientV1Settings.");
            }
        }

        return result;
    }

    @Override
    public void clear() {
        // Does nothing; the settings file is left as it is.
        synchronized (this) {
        }
    }
    /**
     * Not locked itself; load calls it while holding the lock. A failed copy from assets is only
     * logged.
     */
    private void createSettingsFileIfNeeded() {
        String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + FILE_NAME;
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                InputStream inputStream = mContext.getAssets().open("default_cloud_settings.json");
                Utils.copyFile(inputStream, file);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Cloud default settings copying from assets failed.");
            }
        }
    }

    /**
     * The old file's trimmed contents become urlStr, or "" when it cannot be read. The old file is
     * deleted only after a successful save, so a failed save leaves it to be migrated again on the
     * next service start.
     */
    public void updateSettingsFromOldCloudAuthUrlFileIfExists(CloudClientV1Settings settings) {
        String oldCloudAuthUrlFilePath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + Const.CLOUD_AUTH_URL_FILENAME;
        File oldCloudAuthUrlFile = new File(oldCloudAuthUrlFilePath);
        if (oldCloudAuthUrlFile.exists()) {
            settings.urlStr = loadCloudAuthUrlFromFile(oldCloudAuthUrlFile);
            if (save(settings)) {
                oldCloudAuthUrlFile.delete();
            }
        }
    }

    private String loadCloudAuthUrlFromFile(File file) {
        String result;

        synchronized (this) {
            String contents = Utils.readFile(file.getPath());
            if (contents != null) {
                result = contents.trim();
            } else {
                result = "";
            }
        }

        return result;
    }

}
