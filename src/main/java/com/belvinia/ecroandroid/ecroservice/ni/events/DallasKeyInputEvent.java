/*
 * Formats a key id and its data as "DallasKey,<id>,<data>", e.g. "DallasKey,A1,FF". It returns
 * null if either part is null, and InputEvent.toBytes then returns null too.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class DallasKeyInputEvent extends InputEvent
{
    public static final String     KEY_INSERTED  = "Inserted";
    public static final String     KEY_REMOVED   = "Removed";

    public String keyId;
    public String keyData;

    public DallasKeyInputEvent(String keyId, String keyData)
    {
        this.keyId      = keyId;
        this.keyData    = keyData;
    }

    @Override
    String toMessage()
    {
        if (keyId == null || keyData == null)
            return null;

        return "DallasKey," + keyId + "," + keyData;
    }
}
