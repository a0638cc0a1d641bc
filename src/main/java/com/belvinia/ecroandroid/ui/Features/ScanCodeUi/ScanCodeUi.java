/*
 * Tracks one scan-and-update cycle and reports its stages to a single listener, but only while the
 * ScanCodeUi config has ShowScannedCode set. A public onScan opens a cycle and clears the set of
 * updated tables. QR scanned or entered app events report processing, and cloud update events
 * whose trigger was a QR event collect the names of updated tables. When the update finishes, the
 * listener learns whether every required table was updated, and the cycle closes; onError closes
 * it too. The constructor registers the instance with ServiceMonitorClient, and all cycle state
 * lives in fields of that instance.
 */
package com.belvinia.ecroandroid.ui.Features.ScanCodeUi;

import android.util.Log;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.Cloud.CloudClientBackgroundEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;

import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

public class ScanCodeUi implements ServiceMonitorClient.Listener {
    public interface Listener {
        void onScan(String code);
        void onProcessing(String code);
        void onFinish(boolean dataReceived);
        void onError(String code, ScanState.Error.ScanCodeUiError error);
    }

    /**
     * Created when the class loads, which also registers it for app and service events.
     */
    private static final ScanCodeUi mInstance = new ScanCodeUi();

    private static final String TAG = "ScanCodeUi";
    private Listener mListener;
    private final Set<String> mUpdatedTables = new HashSet<>();
    /**
     * Both tables must appear in mUpdatedTables for a finished update to count as having received
     * data.
     */
    private final Set<String> mRequiredTables = new HashSet<>(Arrays.asList("PluTable", "GridLayouts"));
    private boolean mProcessingStarted;
    // Set while a cloud update started by a scanned or entered QR code is running
    private boolean mUpdateProcessTriggeredByQrScannerEvent;

    public ScanCodeUi() { ServiceMonitorClient.getInstance().addListener(this);}
    @SuppressWarnings("WeakerAccess")
    public static ScanCodeUi getInstance() {
        return mInstance;
    }

    public void setListener(Listener callback) {
        mListener = callback;
    }

    @SuppressWarnings("WeakerAccess")
    public void removeListener() {
        mListener = null;
    }

    @SuppressWarnings("WeakerAccess")
    public void onScan(String code) {
        Log.d(TAG, "onScan()");

        // A scan arriving while a cycle is open is ignored, so the current cycle's collected
        // tables are not reset.
        if (isShowScannedCodeEnabled() && !isProcessingStarted() && mListener != null) {
            mListener.onScan(code);
            resetUpdatedTables();
            startProcessing();
        }
    }

    private void onProcessing(String code) {
        Log.d(TAG, "onProcessing()");

        if (isShowScannedCodeEnabled() && isProcessingStarted() && mListener != null) {
            mListener.onProcessing(code);
        }
    }

    /**
     * Called when a QR-triggered update finishes; after notifying, finish() closes the cycle so
     * the next onScan is accepted.
     */
    private void onFinish(boolean dataReceived) {
        Log.d(TAG, "onFinish()");

        if (isShowScannedCodeEnabled() && isProcessingStarted() && mListener != null) {
            mListener.onFinish(dataReceived);
            finish();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void onError(String code, ScanState.Error.ScanCodeUiError error) {
        Log.d(TAG, "onError()");

        if (isShowScannedCodeEnabled() && isProcessingStarted() && mListener != null) {
            mListener.onError(code, error);
            finish();
        }
    }

    @Override
    public void onAppEvent(EventObject event) {
        // Only QR scanner events matter here; null and other app events are ignored.
        if (event == null || !(event instanceof QrScannerEvent)) return;

        QrScannerEvent e = ((QrScannerEvent) event);
        String qrCode = e.qrCode;
        String eventName = e.getEventName();

        switch (eventName) {
            case "QrScanned":
            case "QrEntered":
                onProcessing(qrCode);

                break;
        }
    }

    @Override
    public void onServiceEvent(EventObject event) {
        if (event == null || !(event instanceof CloudClientBackgroundEvent)) return;

        CloudClientBackgroundEvent e = ((CloudClientBackgroundEvent) event);
        String eventName = e.getEventName();

        switch (eventName) {
            case "UpdateProcessStarted":
                // Cleared first, so a non-QR update that follows a QR one is not tracked.
                mUpdateProcessTriggeredByQrScannerEvent = false;

                EventObject triggerEvent = e.getUpdateNowTriggerEvent();

                // Only updates triggered by a QR scan or QR entry are followed; others get no
                // table tracking and no finish report.
                if (triggerEvent != null && (triggerEvent instanceof QrScannerEvent)) {
                    QrScannerEvent triggerQrEvent = ((QrScannerEvent) triggerEvent);
                    String triggerEventName = triggerQrEvent.getEventName();

                    switch (triggerEventName) {
                        case "QrScanned":
                        case "QrEntered":
                            mUpdateProcessTriggeredByQrScannerEvent = true;

                            break;
                    }
                }

                break;
            case "UpdateProcessFinished":
                // Example: if PluTable and Taxes were updated, this calls onFinish(false); if
                // PluTable and GridLayouts were updated, onFinish(true).
                if (mUpdateProcessTriggeredByQrScannerEvent) onFinish(isRequiredTablesUpdated());

                // Reset after every finish, so later updates not started by a QR code are not
                // reported.
                mUpdateProcessTriggeredByQrScannerEvent = false;

                break;
            case "UpdateProcessDbTableUpdated":
                if (mUpdateProcessTriggeredByQrScannerEvent) onDbTableUpdated(e.getArg());

                break;
        }
    }

    private boolean isShowScannedCodeEnabled() {
        // No config access means disabled; otherwise ShowScannedCode is read with false as its
        // default.
        SharedPreferencesAccess eventsConfig = BizLogicFeaturesManager.getInstance().getConfigAccess("ScanCodeUi", true);

        return eventsConfig != null && eventsConfig.getConfigBooleanValue("ShowScannedCode", false);
    }

    private void onDbTableUpdated(String table) {
        Log.d(TAG, "onDbTableUpdated(): " + table);

        // Tables are collected only while a cycle is open; null names are dropped.
        if (isShowScannedCodeEnabled() && isProcessingStarted() && table != null) {
            mUpdatedTables.add(table);
        }
    }

    private boolean isRequiredTablesUpdated() {
        return mUpdatedTables.containsAll(mRequiredTables);
    }

    private void resetUpdatedTables() {
        mUpdatedTables.clear();
    }

    private void startProcessing() {
        mProcessingStarted = true;
    }

    private void finishProcessing() {
        mProcessingStarted = false;
    }

    private boolean isProcessingStarted() {
        return mProcessingStarted;
    }

    /**
     * Clears the tables and the processing flag so that a new onScan can open the next cycle.
     */
    private void finish() {
        Log.d(TAG, "finish()");

        resetUpdatedTables();
        finishProcessing();
    }
}
