/*
 * Event describing an NFC scan step, named by one of the string constants. The two-argument
 * constructor leaves SerialNo and CardType null, while the four-argument one fills them for a
 * scanned card.
 */
package com.belvinia.androidlib.services.NfcScanner;

import java.util.EventObject;

public class NfcScannerEvent extends EventObject
{
    /**
     * Public and mutable; null unless set by the four-argument constructor or assigned directly.
     */
    public String SerialNo;
    public String CardType;

    private String mEventName;

    public final static String START_NFC_SCAN = "NfcScanStart";
    public final static String STOP_NFC_SCAN = "NfcScanStop";

    public NfcScannerEvent(Object source, String eventName)
    {
        super(source);
        this.mEventName = eventName;
    }

    public final static String EVENT_NFC_SCANNED = "NfcScanned";
    public NfcScannerEvent(Object source, String eventName, String serialNo, String cardType)
    {
        super(source);
        this.mEventName= eventName;

        SerialNo = serialNo;
        CardType = cardType;
    }

    public String getEventName()
    {
        return this.mEventName;
    }
}
