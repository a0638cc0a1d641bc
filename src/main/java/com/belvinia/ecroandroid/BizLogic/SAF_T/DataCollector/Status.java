package com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector;

import android.util.Log;

import com.a.b.a.a_2;
import com.a.b.f;
import com.a.b.g;
import com.belvinia.ecroandroid.Application.StorageDirectory;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorage;

import java.util.Calendar;
import java.util.Date;

/**
 * Collector state kept as a single JSON file. get() reads the file again on every call. Changes to
 * the returned object persist only through set(), which rewrites the file whole.
 */
public class Status
{
    /**
     * Dates are stored to the second with no time zone, so they are read back in local time.
     */
    private static final String DateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    static private final String FileName = "SAF_T_DataCollectorStatus.json";

    public class SigningKey
    {
        @a_2
        public int version;//!< fiscal memory key version

        @a_2
        public byte[] data;//!< fiscal memory key
    }

    @a_2
    public SigningKey signingKey;

    @a_2
    public Date lastStorageActivityDate = null;

    @a_2
    public Integer eventNumber = null;
    @a_2
    public String lastTrnSignature = null;
    @a_2
    public Date iAmAliveDate = null;

    private static String getFileDir()
    {
        return StorageDirectory.getPath() + "/SAF_T_STORAGE";
    }

    public static Status get()
    {
        Status dataCollectorState = null;
        f statusReader = new g().a(DateTimeFormat).j();

        String JsonData = XMLinJsonStorage.read(getFileDir() + "/" + FileName);

        // A missing file is treated as an empty object, not as an error.
        JsonData = JsonData != null ? JsonData : "{}";

        Log.d("DataCollector.Status", ".Get () " + JsonData);
        dataCollectorState = statusReader.a(JsonData, Status.class);

        return dataCollectorState;
    }

    //deletes the state file if no state can be read from it
    static void deleteFileIfCannotRecoverData()
    {
        Status state = get();
        // A null parse result counts as unreadable state, and the file is removed.
        if (state == null)
            XMLinJsonStorage.delete(getFileDir() + "/" + FileName);
    }

    public static void set(Status state)
    {
        f statusWriter = new g().a(DateTimeFormat).b().j();

        state.iAmAliveDate = Calendar.getInstance().getTime();
        // The alive date never goes before the last activity. If the clock reads 10:00 and the
        // last activity is 10:05, 10:05 is stored.
        if (state.lastStorageActivityDate != null && state.iAmAliveDate.compareTo(state.lastStorageActivityDate) < 0)
            state.iAmAliveDate = state.lastStorageActivityDate;

        String JsonData = statusWriter.a(state).toString();

        Log.d("DataCollector.Status", ".Set () " + JsonData);
        XMLinJsonStorage.write(JsonData, getFileDir(), FileName, false);
    }

    /**
     * Creates the holder on first use and leaves the version untouched. Nothing is saved until
     * set().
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
