/*
 * Persists the data collector state as a JSON file under the storage directory: the signing key,
 * the last storage activity date, the event number, the last transaction signature and an alive
 * date. get reads the file fresh on every call and falls back to defaults when nothing is stored.
 * set stamps the alive date and writes only the fields marked @Expose. Callers follow a get,
 * modify, set cycle, and nothing is cached between calls.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvinia.ecroandroid.Application.StorageDirectory;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorage;

import java.util.Calendar;
import java.util.Date;

public class Status
{
    /**
     * Dates are stored to the second, so milliseconds are lost when a status is saved and read
     * back.
     */
    private static final String DateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    static private final String FileName = "SAF_T_DataCollectorStatus.json";

    public class SigningKey
    {
        @Expose
        public int version;//!< fiscal memory key version

        @Expose
        public byte[] data;//!< fiscal memory key
    }

    @Expose
    public SigningKey signingKey;

    @Expose
    public Date lastStorageActivityDate = null;

    @Expose
    public Integer eventNumber = null;
    @Expose
    public String lastTrnSignature = null;
    @Expose
    public Date iAmAliveDate = null;

    private static String getFileDir()
    {
        return StorageDirectory.getPath() + "/SAF_T_STORAGE";
    }

    public static Status get()
    {
        Gson statusReader = new GsonBuilder().setDateFormat(DateTimeFormat).create();

        String JsonData = XMLinJsonStorage.read(getFileDir() + "/" + FileName);

        // A missing file becomes "{}", which gives a Status whose fields all keep their defaults.
        JsonData = JsonData != null ? JsonData : "{}";

        Log.d("DataCollector.Status", ".Get () " + JsonData);

        return statusReader.fromJson(JsonData, Status.class);
    }

    //deletes the state file if no state can be read from it
    static void deleteFileIfCannotRecoverData()
    {
        // get returns null only when Gson produces no object from the file contents.
        Status state = get();
        if (state == null)
            XMLinJsonStorage.delete(getFileDir() + "/" + FileName);
    }

    public static void set(Status state)
    {
        // The reader maps every field, but the writer keeps only @Expose fields. Both use
        // DateTimeFormat so that dates round-trip.
        Gson statusWriter = new GsonBuilder().setDateFormat(DateTimeFormat).excludeFieldsWithoutExposeAnnotation().create();

        state.iAmAliveDate = Calendar.getInstance().getTime();
        // Keeps the alive date from falling before the last storage activity. For example, with
        // activity at 10:00 and the clock at 09:55, the alive date stays at 10:00.
        if (state.lastStorageActivityDate != null && state.iAmAliveDate.compareTo(state.lastStorageActivityDate) < 0)
            state.iAmAliveDate = state.lastStorageActivityDate;

        String JsonData = statusWriter.toJsonTree(state).toString();

        Log.d("DataCollector.Status", ".Set () " + JsonData);
        XMLinJsonStorage.write(JsonData, getFileDir(), FileName, false);
    }

    /**
     * The SigningKey holder is created lazily, so data and version can be set in either order.
     */
    public void setOrUpdateSigningKeyData(byte[] signingKey)
    {
        if (this.signingKey == null)
        {
            this.signingKey = new SigningKey();
        }
       this.signingKey.data = signingKey;
    }

    public void setOrUpdateSigningKeyVersion(int version)
    {
        if (signingKey == null)
        {
            signingKey = new SigningKey();
        }
        signingKey.version = version;
    }
}
