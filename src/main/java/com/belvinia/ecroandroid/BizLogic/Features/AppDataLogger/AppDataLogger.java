/*
 * Writes a JSON snapshot of app state to a per-day file whenever a transaction starts or finishes,
 * or an NFC tag or QR code is scanned. The constructor reads this feature's config once and
 * subscribes to the two event sources only when FeatureOn is set. Transaction callbacks from
 * BizLogicMonitorServiceClient only cache the latest TrnDataLine. The later TrnStarted or
 * TrnFinished app event then builds an AppData record from that cached line. Every record path
 * fills the shared app-state section, serializes with Gson, and writes under /ECRO/AppDataLog on
 * external storage with the folder locked.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppDataLogger;

import android.content.Context;
import android.os.Environment;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.BizLogic.Features.LoggerBase;
import com.belvinia.ecroandroid.Services.ServiceClients.AppBizLogicEvent;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

public class AppDataLogger extends LoggerBase implements ServiceMonitorClient.Listener, BizLogicFeaturesManager.Listener {
    /**
     * This path is relative to the external storage root; every write and delete prefixes it with
     * that root's absolute path.
     */
    private static final String ECRO_APP_DATA_LOG_PATH = "/ECRO/AppDataLog";
    /**
     * Written by onTrnStarted and onTrnFinished and read by onAppEvent, so a transaction app event
     * must arrive after the matching monitor callback. Otherwise the previous line is logged, or
     * null on the first transaction, which gives a record with no TrnData.
     */
    private TrnDataLine mLastTrnDataLine = null;
    private Context mContext;

    /**
     * Always registers for config notices, but subscribes to app and transaction events only when
     * FeatureOn is true; the config is looked up under the simple class name, AppDataLogger.
     */
    public AppDataLogger(Context context) {
        mContext = context;
        BizLogicFeaturesManager.getInstance().addListener(this);
        SharedPreferencesAccess sharedPreferencesAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(getClass().getSimpleName(), false);
        boolean featureOn = false;
        if (sharedPreferencesAccess != null) {
            featureOn = sharedPreferencesAccess.getConfigBooleanValue("FeatureOn", false);
        }

        // featureOn can become true only inside the null check above, so the reads of
        // sharedPreferencesAccess in this block never see null.
        if (featureOn) {
            // should delete data before logging
            if (sharedPreferencesAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false)) {
                // Clears the log folder once at startup. The NFC and QR paths repeat this before
                // every record when the same option is set.
                deleteLogFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_APP_DATA_LOG_PATH);
            }
            // feature on - start listening for events
            BizLogicMonitorServiceClient.getInstance().addListener(this);
            ServiceMonitorClient.getInstance().addListener(this);
        }
    }

    /**
     * Empty: FeatureOn and the listener subscriptions are settled only in the constructor, so a
     * config change does not alter this instance's subscriptions.
     */
    @Override
    public void onConfigChanged(final String featureName) {
    }

    @Override
    public void onServiceEvent(final EventObject eventObject) {

    }

    /**
     * Dispatches first by event class, then by event name; unlisted names are ignored and a null
     * event does nothing.
     */
    @Override
    public void onAppEvent(final EventObject eventObject) {
        if (eventObject != null) {
            if (eventObject instanceof AppBizLogicEvent) {
                AppBizLogicEvent appBizLogicEvent = (AppBizLogicEvent) eventObject;
                switch (appBizLogicEvent.getEventName()) {
                    // Both transaction cases use the cached mLastTrnDataLine rather than data
                    // carried by the event itself.
                    case "TrnStarted": {
                        if (canLog(appBizLogicEvent)) {
                            logAppDataOnTrnStarted(mLastTrnDataLine);
                        }
                        break;
                    }
                    case "TrnFinished": {
                        logAppDataOnTrnFinished(mLastTrnDataLine);
                        break;
                    }
                }
            }

            if (eventObject instanceof NfcScannerEvent) {
                NfcScannerEvent nfcScannerEvent = (NfcScannerEvent) eventObject;
                switch (nfcScannerEvent.getEventName()) {
                    case "NfcScanned": {
                        if (canLog(nfcScannerEvent)) {
                            logAppDataOnNfcScan(nfcScannerEvent);
                        }
                        break;
                    }
                }
            }

            if (eventObject instanceof QrScannerEvent) {
                QrScannerEvent qrScannerEvent = (QrScannerEvent) eventObject;
                switch (qrScannerEvent.getEventName()) {
                    case "QrScanned": {
                        if (canLog(qrScannerEvent)) {
                            logAppDataOnQrScan(qrScannerEvent);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The config is read again on each scan. With DeleteDataBeforeLogging on, the folder is
     * cleared before each NFC record is written.
     */
    private void logAppDataOnNfcScan(final NfcScannerEvent nfcScannerEvent) {
        SharedPreferencesAccess sharedPreferencesAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(getClass().getSimpleName(), false);
        if (sharedPreferencesAccess != null && sharedPreferencesAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false)) {
            deleteLogFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_APP_DATA_LOG_PATH);
        }
        Date date = Calendar.getInstance().getTime();

        // Locale.US keeps the digits ASCII whatever the device locale. There is one name per
        // calendar day, so every record from that day targets the same file.
        String fileName = "AppData_" + new SimpleDateFormat("yyyy_MM_dd", java.util.Locale.US).format(date) + ".json";

        AppData appData = new AppData();
        appData.DateTime = date;
        appData.Event = AppData.EventType.NfcScannerEvent;
        // A null event still produces a record, just without the NfcData section.
        if (nfcScannerEvent != null) {
            appData.appDataNfcData = new AppDataNfcData();
            appData.appDataNfcData.SerialNo = nfcScannerEvent.SerialNo;
            appData.appDataNfcData.CardType = nfcScannerEvent.CardType;
        }

        populateAppDataFields(appData);

        createJsonAndWriteToFile(appData, fileName);
    }

    private void logAppDataOnTrnStarted(final TrnDataLine trnDataLine) {
        logAppDataOnTrnEvent(trnDataLine, AppData.EventType.TrnStarted);
    }

    private void logAppDataOnTrnFinished(final TrnDataLine trnDataLine) {
        logAppDataOnTrnEvent(trnDataLine, AppData.EventType.TrnFinished);
    }

    /**
     * Shared by both transaction events; unlike the scan paths, it never clears the folder first.
     * A null line yields a record with no TrnData.
     */
    private void logAppDataOnTrnEvent(final TrnDataLine trnDataLine, final AppData.EventType eventType) {
        Date date = Calendar.getInstance().getTime();
        String fileName = "AppData_" + new SimpleDateFormat("yyyy_MM_dd", java.util.Locale.US).format(date) + ".json";

        AppData appData = new AppData();
        appData.DateTime = date;
        appData.Event = eventType;
        if (trnDataLine != null) {
            appData.appDataTrnData = new AppDataTrnData();
            appData.appDataTrnData.TrnType_2 = trnDataLine.trnType;
            appData.appDataTrnData.StartTime = trnDataLine.startTime;
            appData.appDataTrnData.EndTime = trnDataLine.endTime;
            appData.appDataTrnData.TrnSequentialId = trnDataLine.trnSequentialId;
            appData.appDataTrnData.ReceiptNumber = trnDataLine.receiptNumber;
        }

        populateAppDataFields(appData);

        createJsonAndWriteToFile(appData, fileName);
    }

    /**
     * Same steps as the NFC path, with the scanned code text as the only event-specific field.
     */
    private void logAppDataOnQrScan(final QrScannerEvent qrScannerEvent) {
        SharedPreferencesAccess sharedPreferencesAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(getClass().getSimpleName(), false);
        if (sharedPreferencesAccess != null && sharedPreferencesAccess.getConfigBooleanValue("DeleteDataBeforeLogging", false)) {
            deleteLogFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_APP_DATA_LOG_PATH);
        }

        Date date = Calendar.getInstance().getTime();

        String fileName = "AppData_" + new SimpleDateFormat("yyyy_MM_dd", java.util.Locale.US).format(date) + ".json";

        AppData appData = new AppData();
        appData.DateTime = date;
        appData.Event = AppData.EventType.QrScannerEvent;
        if (qrScannerEvent != null) {
            appData.appDataQrData = new AppDataQrData();
            appData.appDataQrData.QrCode = qrScannerEvent.qrCode;
        }

        populateAppDataFields(appData);

        createJsonAndWriteToFile(appData, fileName);
    }

    private void createJsonAndWriteToFile(AppData appData, final String fileName) {
        Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").disableHtmlEscaping().create();
        // toString later yields compact single-line JSON, one object per call.
        JsonObject jsonObject = gson.toJsonTree(appData).getAsJsonObject();

        final String appDataLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ECRO_APP_DATA_LOG_PATH;
        // The write sits between lockFolder and unlockFolder on the same absolute path, so the two
        // calls must stay paired around it.
        SharedFolderAccessor.lockFolder(appDataLogPath);
        write(jsonObject.toString(), appDataLogPath, fileName);
        SharedFolderAccessor.unlockFolder(appDataLogPath);
    }

    /**
     * Snapshot taken at logging time: the layout id and path, the on-screen text, and
     * TrnStateMonitor's flag. That flag reflects whichever transaction callbacks the monitor has
     * handled so far.
     */
    private void populateAppDataFields(AppData appData) {
        appData.appDataData.CurrentLayoutNumber = GridLayoutsManager.getInstance().getCurrentLayoutId();
        appData.appDataData.CurrentLayoutFilePath = GridLayoutsManager.getInstance().getCurrentLayoutFilePath();
        appData.appDataData.TransactionActive = BizLogicFeaturesManager.getInstance().mTrnStateMonitor.isTransactionActive();
        appData.appDataData.SavedText = GridLayoutsManager.getInstance().getText();
    }

    /**
     * Only caches the line; the record is written when the TrnFinished app event arrives.
     */
    @Override
    public void onTrnFinished(final TrnDataLine trnDataLine) {
        mLastTrnDataLine = trnDataLine;
    }

    /**
     * Only caches the line; the record is written when a TrnStarted app event passes canLog.
     */
    @Override
    public void onTrnStarted(final TrnDataLine trnDataLine) {
        mLastTrnDataLine = trnDataLine;
    }
}
