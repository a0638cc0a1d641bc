package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * DallasKey user event
 */
public class DallasKeyEvent extends UserInputEvent
{
    public static final String EVENT_KEY_INSERTED   = "Inserted";
    public static final String EVENT_KEY_REMOVED = "Removed";

    /**
     * Mandatory parameters
     */
    public String  value;   // Value of event can be EVENT_KEY_INSERTED/EVENT_KEY_REMOVED
    public String  id;      // TouchKey/DallasKey id

    /**
     * This should be used for general use. Create an object with arguments
     */
    public DallasKeyEvent(String ev_value, String ev_id)
    {
        super();
        value = ev_value;
        id = ev_id;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // Both value and id are required here; e.g. EVENT_KEY_INSERTED with id "A1" gives
        // "DallasKey,Inserted,A1". If either is null the event formats to null.
        if (value != null && id != null)
        {
            return "DallasKey," + value + "," + id;
        }
        else
        {
            return null;
        }
    }
}
