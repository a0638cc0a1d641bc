/*
 * Reacts to NFC scan events in the log-sender result flow. Each "NfcScanned" event is kept as the
 * last scanner event, and an error dialog is shown if the cloud connection is down, the service
 * client has not started, or NFC logging is not permitted. Connection and start state arrive
 * through onDeviceStatusChanged and setServiceClientStarted, so they must be set before scans for
 * the checks to pass.
 */
package com.belvinia.ecroandroid.BizLogic.LogSenderResponse;

import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.cloudclientV1.DataSenders.NfcLogSenderEvent;
import com.belvinia.cloudclientV1.R;
import com.belvinia.ecroandroid.BizLogic.Features.NfcLogger.NfcLogger;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.util.EventObject;

public class NfcLogSenderResultMonitor extends LogSenderResultMonitorBase {
    private static final String QR_SOURCE_TAG = "NfcLogSenderResultMonitor";
    private NfcScannerEvent mLastNfcScannerEvent = null;
    /**
     * Stays false until onDeviceStatusChanged reports status 1, so a scan that comes before any
     * status report fails the connection check.
     */
    private boolean mConnectionIsAvailable = false;
    private boolean mServiceClientStarted = false;

    @Override
    public String getQrSourceTag() {
        return QR_SOURCE_TAG;
    }

    @Override
    public EventObject getLastScannerEvent() {
        return mLastNfcScannerEvent;
    }

    @Override
    public String getLastScannerEventItemIdString() {
        // Requires an NfcScanned event to have been recorded first, since the stored event starts
        // as null.
        return mLastNfcScannerEvent.SerialNo;
    }

    @Override
    public void onNfcScannerEvent(final NfcScannerEvent scannerEvent) {
        // Other NFC event names are ignored and leave the last stored event unchanged.
        if (scannerEvent.getEventName().equals("NfcScanned")) {
            mLastNfcScannerEvent = scannerEvent;
            // The checks run in order and only the first failing one shows a dialog; with no
            // connection and no authorization, only the connection error appears.
            if (!mConnectionIsAvailable) {
                showResultError(null, -1, GlobalContextHelper.getContext().getResources().getString(R.string.cloud_connection_error), -1, null, 2000,
                        getDialogVerifyTitle());
            } else if (!mServiceClientStarted) {
                showResultError(null, -1, GlobalContextHelper.getContext().getResources().getString(R.string.no_authorization), -1, null, 2000,
                        getDialogVerifyTitle());
            } else if (!canLog(NfcLogger.class.getSimpleName())) {
                showResultError(null, -1, GlobalContextHelper.getContext().getResources().getString(R.string.can_not_log_nfc_data), -1, null, 2000,
                        getDialogVerifyTitle());
            }
        }
    }

    @Override
    public void onQrScannerEvent(final QrScannerEvent qrscannerEvent) {
        // Must be implemented.
    }

    @Override
    public void onDeviceStatusChanged(int connectionStatus) {
        // Any code other than 1 marks the connection unavailable.
        mConnectionIsAvailable = (connectionStatus == 1);
    }

    @Override
    public void setServiceClientStarted(boolean serviceClientStarted) {
        mServiceClientStarted = serviceClientStarted;
    }

    @Override
    public String getLogSenderEventClassName() {
        return NfcLogSenderEvent.GetClassName_Static();
    }

    @Override
    public int getDialogVerifyTitle() {
        return com.belvinia.ecroandroid.R.string.dialog_verify_nfc_title;
    }
}
