/*
 * Formats an NFC tag id and optional data as "Nfc,<id>,<data>" for InputEvent.toBytes, returning
 * null if either part is null.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class NfcInputEvent extends InputEvent
{
    public static final String     NFC_SCANNED = "Scanned";
    public static final String     NFC_ID_OK = "IdOk";
    public static final String     NFC_ID_ERROR = "IdError";
    public static final String     NFC_ID_CANCEL = "IdCancel";

    public String tagId;
    public String tagData;


    /**
     * tagData defaults to an empty string so toMessage still builds a message: id "04A1" gives
     * "Nfc,04A1," with nothing after the last comma.
     */
    public NfcInputEvent(String tagId)
    {
        this.tagId      = tagId;
        this.tagData    = "";
    }

    public NfcInputEvent(String tagId, String tagData)
    {
        this.tagId      = tagId;
        this.tagData    = tagData;
    }

    @Override
    String toMessage()
    {
        if (tagId == null || tagData == null)
            return null;

        return "Nfc," + tagId + "," + tagData;
    }
}
