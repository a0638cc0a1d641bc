package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * Cash drawer status user event
 */
public class CashDrawerStatusEvent extends UserInputEvent
{
    public static final String DRAWERSTATUS_OPEN   = "Open";
    public static final String DRAWERSTATUS_CLOSED = "Closed";
    public static final String DRAWERSTATUS_ERROR = "Error";

    /**
     * Mandatory parameters
     */
    public String  value;//Value of event can be DRAWERSTATUS_OPEN / DRAWERSTATUS_CLOSED / DRAWERSTATUS_ERROR

    /**
     * This should be used for general use. Create an object with arguments
     */
    public CashDrawerStatusEvent(String ev_value)
    {
        super();
        value = ev_value;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // Only null is refused; the value is not checked against the three DRAWERSTATUS constants,
        // e.g. DRAWERSTATUS_OPEN gives "CashDrawer,Open".
        if (value != null)
        {
            return "CashDrawer," + value;
        }
        else
        {
            return null;
        }
    }
}
