/*
 * Writes one JSON record per QR code that is scanned or typed in, into a per-day file under its
 * own folder on external storage. The constructor subscribes to ServiceMonitorClient events only
 * when FeatureOn is set, and that flag defaults to false. onAppEvent passes QrScannerEvent objects
 * named "QrEntered" or "QrScanned" through the inherited canLog to logQrOnQrScan, which builds a
 * QrData, serializes it with Gson and passes it to the inherited write while the folder is locked.
 */
package com.belvinia.ecroandroid.BizLogic.Features.QrLogger;

import android.content.Context;
import android.os.Environment;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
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

public class QrLogger extends LoggerBase implements ServiceMonitorClient.Listener, BizLogicFeaturesManager.Listener
{
    private static final String ECRO_QR_LOG_PATH = "/ECRO/QrLog";

    private Context	mContext;

    /**
     * The delete check runs before every record, so while DeleteDataBeforeLogging stays true the
     * folder is emptied before each write.
     */
    final private void logQrOnQrScan(final QrScannerEvent newLogEvent)
    {
        // check if need to delete existing Log data
        final SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(this.getClass().getSimpleName(), false);

        if(configAccess != null)
        {
            if (configAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false))
            {
                final String filesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_QR_LOG_PATH;
                deleteLogFiles(filesPath);
            }
        }

        // The same instant names the file and stamps the record, so both always refer to the same
        // day.
        final Date now = Calendar.getInstance().getTime();

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.US);

        // All codes from one local day share the name Qr_YYYY_MM_DD.json, and a new name starts at
        // midnight.
        String fileName = "Qr_" + sdf.format(now) + ".json";
        final QrData qrData = new QrData();
        qrData.DateTime = now;

        // QrCode starts as an empty string, so a record written for a null event still contains
        // "QrCode":"". A null qrCode on the event is dropped from the output, because Gson omits
        // nulls by default.
        if(newLogEvent != null)
            qrData.QrCode = newLogEvent.qrCode;

		// Produces day.month.year 24-hour dates and leaves characters such as < > & in the code
		// unescaped.
		final Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").disableHtmlEscaping().create();

        final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_QR_LOG_PATH;

        // The folder lock brackets only the write, not the earlier delete.
        SharedFolderAccessor.lockFolder(folderPath);
        write(gson.toJsonTree(qrData).toString(), folderPath, fileName);
        SharedFolderAccessor.unlockFolder(folderPath);
    }

    public QrLogger(final Context context)
    {
        mContext = context;

        BizLogicFeaturesManager.getInstance().addListener(this);

        final String strPrefix = this.getClass().getSimpleName();
        final SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(strPrefix, false);

        if(configAccess != null)
        {
            // With no stored value the feature stays off, so no app-event subscription is made and
            // nothing is logged.
            if (configAccess.getConfigBooleanValue("FeatureOn", false))
            {
                if (configAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false))
                {
                    final String filesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_QR_LOG_PATH;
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
    public void onConfigChanged(final String configId)
    {
    }

    //----------- ServiceMonitorClient.Listener AppEvent methods
    @Override
    public void onAppEvent(final EventObject ev)
    {
        if(ev != null && ev instanceof QrScannerEvent)
        {
            final QrScannerEvent evt = (QrScannerEvent) ev;
            final String evtType = evt.getEventName();

            switch (evtType)
            {
                // Typed-in and scanned codes fall through to the same logging path.
                case  "QrEntered":
                case  "QrScanned":
                {
                    if(canLog(evt))
                        logQrOnQrScan(evt);

                    break;
                }
            }
        }
    }

    //endregion Listeners methods
}
