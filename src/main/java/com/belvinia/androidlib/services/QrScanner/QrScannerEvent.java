/*
 * Event carrying a QR code string and a name that tells whether the code was entered or scanned.
 */
package com.belvinia.androidlib.services.QrScanner;

import com.belvinia.androidlib.services.ServiceEvent;

public class QrScannerEvent extends ServiceEvent
{
    public String qrCode;
    private String mEventName;

    public final static String EVENT_QR_ENTERED = "QrEntered";
    public final static String EVENT_QR_SCANNED = "QrScanned";

    /**
     * Argument order: the code comes before the event name.
     */
    public QrScannerEvent(Object source, String qrCode, String eventName)
    {
        super(source);
        this.mEventName = eventName;
        this.qrCode = qrCode;
    }

    public String getEventName()
    {
        return this.mEventName;
    }
}
