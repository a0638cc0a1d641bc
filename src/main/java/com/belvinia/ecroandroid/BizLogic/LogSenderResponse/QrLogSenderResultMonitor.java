/*
 * Tracks the latest QR scan for the log-sender result flow, giving the base class its qrCode as
 * the item id, the QR dialog title and the QR event class name.
 */
package com.belvinia.ecroandroid.BizLogic.LogSenderResponse;

import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.cloudclientV1.DataSenders.QrLogSenderEvent;
import com.belvinia.ecroandroid.R;

import java.util.EventObject;

public class QrLogSenderResultMonitor extends LogSenderResultMonitorBase {

    private static final String QR_SOURCE_TAG = "QrLogSenderResultMonitor";
    private QrScannerEvent mLastQrScannerEvent = null;

    @Override
    public String getQrSourceTag() {
        return QR_SOURCE_TAG;
    }

    @Override
    public EventObject getLastScannerEvent() {
        return mLastQrScannerEvent;
    }

    @Override
    public String getLastScannerEventItemIdString() {
        // Requires at least one QR event to have been received first, since the stored event
        // starts as null.
        return mLastQrScannerEvent.qrCode;
    }

    @Override
    public void onNfcScannerEvent(final NfcScannerEvent scannerEvent) {
        // Must be implemented.
    }

    @Override
    public void onQrScannerEvent(final QrScannerEvent qrscannerEvent) {
        // Every QR event is stored whatever its name, and unlike the NFC monitor no connection or
        // authorization check is made.
        mLastQrScannerEvent = qrscannerEvent;
    }

    @Override
    public void onDeviceStatusChanged(int connectionStatusCode) {
    }

    @Override
    public void setServiceClientStarted(boolean serviceClientStarted) {
        // This value ignored for QR
    }

    @Override
    public String getLogSenderEventClassName() {
        return QrLogSenderEvent.GetClassName_Static();
    }

    @Override
    public int getDialogVerifyTitle() {
        return R.string.dialog_verify_qr_title;
    }
}
