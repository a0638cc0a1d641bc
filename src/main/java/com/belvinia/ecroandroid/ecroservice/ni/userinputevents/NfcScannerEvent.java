package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * NFC scanner user event
 */
public class NfcScannerEvent extends UserInputEvent
{
    public static final String EVENT_NFC_SCANED   = "Scanned";
    public static final String EVENT_NFC_ID_OK    = "IdOk";
    public static final String EVENT_NFC_ID_CANCEL= "IdCancel";
    public static final String EVENT_NFC_ID_ERROR = "IdError";

    /**
     * Mandatory parameters
     */
    public String  value;         //Value of event can be EVENT_NFC_SCANED/EVENT_NFC_ID_OK/EVENT_NFC_ID_CANCEL/EVENT_NFC_ID_ERROR
    public String  idAsciiHexStr; //value of NFC id in format of HEX encoded ASCII string

    /**
     * This should be used for general use. Create an object with arguments
     */
    public NfcScannerEvent(String ev_value, String ev_idDecimalStr)
    {
        super();
        value = ev_value;
        // The argument is stored in idAsciiHexStr exactly as given; no conversion happens here.
        idAsciiHexStr = ev_idDecimalStr;
    }

    /**
     * This might be used to send events other then EVENT_NFC_SCANED, i.e. EVENT_NFC_ID_OK, EVENT_NFC_ID_CANCEL, EVENT_NFC_ID_ERROR
     */
    public NfcScannerEvent(String ev_value)
    {
        // The id is empty rather than null so that format() still emits three fields, e.g.
        // EVENT_NFC_ID_OK gives "Nfc,IdOk," with a trailing comma.
        super();
        value = ev_value;
        idAsciiHexStr = "";
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        if (value != null && idAsciiHexStr != null)
        {
            return "Nfc," + value + "," + idAsciiHexStr;
        }
        else
        {
            return null;
        }
    }
}
