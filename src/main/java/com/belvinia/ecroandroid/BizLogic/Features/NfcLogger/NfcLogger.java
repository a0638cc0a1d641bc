/*
 * Writes one JSON record per NFC card scan into a per-day file under a folder on external storage.
 * The constructor reads this class's config and, when FeatureOn (default true) is set, may clear
 * old log files and then subscribes to ServiceMonitorClient events. onAppEvent keeps only
 * NfcScannerEvent objects named "NfcScanned" that the inherited canLog accepts, and passes them to
 * logOnNfcScan. logOnNfcScan builds an NfcData, serializes it with Gson and hands it to the
 * inherited write while the folder is locked.
 */
package com.belvinia.ecroandroid.BizLogic.Features.NfcLogger;

import android.content.Context;
import android.os.Environment;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.BizLogic.Features.LoggerBase;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

public class NfcLogger extends LoggerBase implements ServiceMonitorClient.Listener, BizLogicFeaturesManager.Listener
{
    /**
     * Appended to the external storage root, so the delete step and the write step both target the
     * same folder.
     */
    private static final String ECRO_NFC_LOG_PATH = "/ECRO/NfcLog";

    private Context	mContext;

    /**
     * The config is read again on every scan, so while DeleteDataBeforeLogging is true the folder
     * is cleared before each record, not only once at startup.
     */
    final private void logOnNfcScan(final NfcScannerEvent newLogEvent)
    {
        // check if need to delete existing Log data
        final SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(this.getClass().getSimpleName(), false);

        if(configAccess != null)
        {
            if (configAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false))
            {
                final String filesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_NFC_LOG_PATH;
                deleteLogFiles(filesPath);
            }
        }

        // One timestamp feeds both the file name and the record, so a scan just before midnight
        // never lands in the next day's file.
        final Date now = Calendar.getInstance().getTime();

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.US);

        // With the yyyy_MM_dd pattern every scan from the same local day gets the same name, e.g.
        // Nfc_YYYY_MM_DD.json, and a new name begins at midnight.
        String fileName = "Nfc_" + sdf.format(now) + ".json";
        final NfcData nfcData = new NfcData();
        nfcData.DateTime    = now;

        // With a null event, SerialNo and CardType stay null, and Gson, which skips null fields by
        // default, writes only DateTime.
        if(newLogEvent != null)
        {
            nfcData.SerialNo    = newLogEvent.SerialNo;
            nfcData.CardType    = newLogEvent.CardType;
        }

        final Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").disableHtmlEscaping().create();

        final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_NFC_LOG_PATH;

        // The lock and unlock use the same path as the write, so the write happens while this
        // folder is held.
        SharedFolderAccessor.lockFolder(folderPath);
        write(gson.toJsonTree(nfcData).toString(), folderPath, fileName);
        SharedFolderAccessor.unlockFolder(folderPath);
    }

    public NfcLogger(final Context context)
    {
        mContext = context;

        // Registration for config callbacks happens even when the feature is off.
        BizLogicFeaturesManager.getInstance().addListener(this);

        final String strPrefix = this.getClass().getSimpleName();
        final SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(strPrefix, false);

        // If config access is null, nothing subscribes to app events, so this instance never logs.
        if(configAccess != null)
        {
            if (configAccess.getConfigBooleanValue("FeatureOn", true))
            {
                if (configAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false)) {
                    final String filesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_NFC_LOG_PATH;
                    deleteLogFiles(filesPath);
                }

                ServiceMonitorClient.getInstance().addListener(this);
            }
        }
    }

    //region Listeners methods

    //----------- ServiceMonitorClient.Listener methods
    @Override
    public void onServiceEvent(final EventObject ev)
    {
    }
    
    //---------- BizLogicFeaturesManager.Listener method
    @Override
    public void onConfigChanged(String configId)
    {
    }

    //----------- ServiceMonitorClient.Listener AppEvent methods
    @Override
    public void onAppEvent(final EventObject ev)
    {
        if(ev != null && ev instanceof NfcScannerEvent)
        {
            final NfcScannerEvent evt = (NfcScannerEvent) ev;
            final String evtType = evt.getEventName();

            // Any other event name falls through the switch and is ignored.
            switch (evtType)
            {
                case  "NfcScanned":
                {
                    if(canLog(evt))
                        logOnNfcScan(evt);

                    break;
                }
            }
        }
    }

    //endregion Listeners methods
}
