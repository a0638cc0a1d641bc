/*
 * Persists the collector's state as one JSON file under external storage: last storage activity
 * date, event number, last transaction signature, alive date and signing key. get reads the file
 * and set writes it. Callers read the whole object, change a field and pass it back to set, which
 * also stamps the alive date on every write. deleteFileIfCannotRecoverData removes a file that no
 * longer parses.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import android.util.Log;

import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.Date;

public class Status {

    private static final String FileName = "SAF_T_DataCollectorStatus.json";
    /**
     * Dates are stored only to the second, so a date saved at 10:00:00.750 reads back as
     * 10:00:00.000.
     */
    private static final String DateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    @Expose
    public Date lastStorageActivityDate = null;
    @Expose
    public Integer eventNumber = null;
    @Expose
    public String lastTrnSignature = null;
    @Expose
    public Date iAmAliveDate = null;
    @Expose
    public SigningKey signingKey;

    /**
     * Holds the signing key bytes and their version; the two setters below create it on first use.
     */
    public class SigningKey {
        @Expose
        public byte[] data;
        @Expose
        public int version;
    }

    /**
     * Changes only the in-memory object; the change reaches the file when this status is passed to
     * set.
     */
    public void setOrUpdateSigningKeyData(final byte[] data) {
        if (this.signingKey == null) this.signingKey = new SigningKey();
        this.signingKey.data = data;
    }

    public void setOrUpdateSigningKeyVersion(final int version) {
        if (this.signingKey == null) this.signingKey = new SigningKey();
        this.signingKey.version = version;
    }

    private static String getFileDir() {
        return Constants.getExternalStorageDirectory() + "/SAF_T_STORAGE";
    }

    /** If the stored status cannot be parsed back, delete the file. */
    static void deleteFileIfCannotRecoverData() {
        // A missing file yields a default instance, not null, so only stored text that Gson parses
        // to null or cannot parse at all triggers the delete.
        boolean cannotRecover;
        try {
            cannotRecover = Status.get() == null;
        } catch (JsonParseException e) {
            cannotRecover = true;
        }
        if (cannotRecover) {
            XMLinJsonStorage.delete(getFileDir() + "/" + FileName);
        }
    }

    public static Status get() {
        String json = XMLinJsonStorage.read(getFileDir()  + "/" + FileName);
        GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat(DateTimeFormat);
        // A missing file still yields a fresh Status with every field at its default, so callers
        // can assign fields without a null check.
        if (  json == null  ) {
            Log.d("DataCollector.Status", ".Get () {}");
            return gsonBuilder.create().fromJson("{}", Status.class);
        }
        Log.d("DataCollector.Status", ".Get () " + json);
        return gsonBuilder.create().fromJson(json, Status.class);
    }

    public static void set(Status status) {
        Gson gson = new GsonBuilder().setDateFormat(DateTimeFormat).excludeFieldsWithoutExposeAnnotation().create();
        final Date now = Calendar.getInstance().getTime();
        status.iAmAliveDate = now;

        // if the last storage activity lies in the future (e.g. system clock changed), keep that date as alive date
        if (status.lastStorageActivityDate != null && now.compareTo(status.lastStorageActivityDate) < 0) {
            // For example, with the clock at 10:00 and the last activity at 12:00 the same day,
            // the stored alive date is 12:00.
            status.iAmAliveDate = status.lastStorageActivityDate;
        }

        // Because of excludeFieldsWithoutExposeAnnotation, a field added without @Expose would be
        // read by get but never written here.
        String json = gson.toJsonTree(status).toString();
        Log.d("DataCollector.Status", ".Set () " + json);
        XMLinJsonStorage.write(json, getFileDir(), FileName, false);
    }
}
