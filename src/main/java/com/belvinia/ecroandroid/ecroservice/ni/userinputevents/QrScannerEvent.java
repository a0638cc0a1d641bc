package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * QR code scanner user event
 */
public class QrScannerEvent extends UserInputEvent
{
    public static final String EVENT_QR_SCANNED       = "Scanned";
    public static final String EVENT_QR_STATUS_CHECK  = "StatusCheck";

    /**
     * Mandatory parameters
     */
    public String value;      //Value of event can be EVENT_QR_SCANNED/EVENT_QR_STATUS_CHECK
    public String data;       //Data provided by scanner in case of EVENT_QR_SCANNED

    /**
     * Default constructor
     */
    public QrScannerEvent()
    {
        // Both fields start empty rather than null, so a default event still formats, giving
        // "QRScanner,,".
        super();
        value = "";
        data  = "";
    }

    /**
     * constructor, assumes user to provide events as defined by public static String and corresponding data
     */
    public QrScannerEvent(String ev_value, String ev_data)
    {
        super();
        value = ev_value;
        data  = ev_data;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // Only null fields yield null; empty strings are allowed and produce empty fields.
        if (value == null)
        {
            return null;
        }

        if (data == null)
        {
            return null;
        }

        return "QRScanner," + value + "," + data;
    }
}
