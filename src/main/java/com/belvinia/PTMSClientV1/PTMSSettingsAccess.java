/*
 * Stores the PTMS settings as one JSON file in the app's external files directory and converts it
 * with Gson. It offers a get and a set helper for each field. The first load copies
 * default_ptms_settings.json from the assets when the file is missing. Each setter loads the whole
 * file, changes one field and saves it back, and each getter loads the file again, so every call
 * goes to disk. The instance built on the first getInstance call is kept, and later calls ignore
 * their context.
 */
package com.belvinia.PTMSClientV1;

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

public class PTMSSettingsAccess implements SettingsInFileAccess {

    private static final String TAG = "PTMSSettingsAccess";
    private static PTMSSettingsAccess mInstance = null;

    private Context mContext;

    private static final String FILE_NAME = "PTMSSettings.json";

    private PTMSSettingsAccess(Context context) {
        mContext = context;
    }

    public static PTMSSettingsAccess getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PTMSSettingsAccess(context);
        }
        return mInstance;
    }

    @Override
    public PTMSSettings load() {
        PTMSSettings settings = null;
        synchronized (this) {
            // Runs inside the lock so that a missing file is created before it is read.
            createSettingsFileIfNeeded();

            // Read the file
            String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + FILE_NAME;
            String payloadJSON = Utils.readFile(fileName);

            if (payloadJSON == null || payloadJSON.isEmpty()) {
                Log.d(TAG, "Cloud not load PTMSSettings.");
                return new PTMSSettings();
            }

            GsonBuilder gsonBuilder = new GsonBuilder().
                    setDateFormat("dd.MM.yyyy HH:mm:ss").
                    disableHtmlEscaping();

            Gson gson = gsonBuilder.create();

            settings = gson.fromJson(payloadJSON, PTMSSettings.class);
        }
        return settings;
    }

    @Override
    public boolean save(SettingsInFile settings) {
        synchronized (this) {
            FileOutputStream outputStream = null;

            if (settings == null || !(settings instanceof PTMSSettings)) {
                Log.d(TAG, "Could not save PTMSSettings.");
                return false;
            }

            GsonBuilder gsonBuilder = new GsonBuilder().
                    setDateFormat("dd.MM.yyyy HH:mm:ss").
                    disableHtmlEscaping();

            Gson gson = gsonBuilder.create();

            try {
                PTMSSettings ptmsSettings = (PTMSSettings) settings;

                // Open the file
                String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + FILE_NAME;
                File file = new File(fileName);
                outputStream = new FileOutputStream(file);

                String payloadJSON = gson.toJson(ptmsSettings);

                // Write data to the output stream
                outputStream.write(payloadJSON.getBytes());
                outputStream.flush();
                outputStream.getFD().sync();
                outputStream.close();

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        Log.d(TAG, "Could not save PTMSSettings.");
        return false;
    }

    @Override
    public void clear() {
        synchronized (this) {
            String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + FILE_NAME;
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Only load calls this, inside its lock. A failed copy is only logged, and load then reads
     * whatever is at the path.
     */
    private void createSettingsFileIfNeeded() {
        String fileName = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + FILE_NAME;
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                Utils.copyFile(mContext.getAssets().open("default_ptms_settings.json"), file);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "PTMS default settings copying from assets failed.");
            }

        }
    }

    /**
     * Holding the instance lock across load and save keeps two setters from overwriting each
     * other's change. If load returns null, save gets null and returns false, so nothing is
     * written.
     */
    public synchronized void setUrl1(String url1) {
        PTMSSettings s = load();
        if (s != null) s.url1 = url1;
        save(s);
    }

    /**
     * A null settings object or field maps to "", the same fallback the other text getters use.
     */
    public String getUrl1() {
        PTMSSettings s = load();
        if (s == null) return "";
        return s.url1 == null ? "" : s.url1;
    }

    public synchronized void setPort1(int port1) {
        PTMSSettings s = load();
        if (s != null) s.port1 = port1;
        save(s);
    }

    /**
     * -1 stands for a port only when load returns null; the port getters share this fallback.
     */
    public int getPort1() {
        PTMSSettings s = load();
        if (s == null) return -1;
        return s.port1;
    }

    public synchronized void setUrl2(String url2) {
        PTMSSettings s = load();
        if (s != null) s.url2 = url2;
        save(s);
    }

    public String getUrl2() {
        PTMSSettings s = load();
        if (s == null) return "";
        return s.url2 == null ? "" : s.url2;
    }

    public synchronized void setPort2(int port2) {
        PTMSSettings s = load();
        if (s != null) s.port2 = port2;
        save(s);
    }

    public int getPort2() {
        PTMSSettings s = load();
        if (s == null) return -1;
        return s.port2;
    }

    public synchronized void setAuthorizationIp(String authorizationIp) {
        PTMSSettings s = load();
        if (s != null) s.authorizationIp = authorizationIp;
        save(s);
    }

    public String getAuthorizationIp() {
        PTMSSettings s = load();
        if (s == null) return "";
        return s.authorizationIp == null ? "" : s.authorizationIp;
    }

    public synchronized void setAuthorizationPort(int authorizationPort) {
        PTMSSettings s = load();
        if (s != null) s.authorizationPort = authorizationPort;
        save(s);
    }

    public int getAuthorizationPort() {
        PTMSSettings s = load();
        if (s == null) return -1;
        return s.authorizationPort;
    }

    public synchronized void setDataExchangeRepeatIntervalSec(int dataExchangeRepeatIntervalSec) {
        PTMSSettings s = load();
        if (s != null) s.dataExchangeRepeatIntervalSec = dataExchangeRepeatIntervalSec;
        save(s);
    }

    public int getDataExchangeRepeatIntervalSec() {
        PTMSSettings s = load();
        // 180 is used only when load returns null; otherwise the stored value is returned as it
        // is.
        if (s == null) return 180;
        return s.dataExchangeRepeatIntervalSec;
    }

}
