/*
 * An output event for the source name CashDrawer, with the command names Open and GetStatus and a
 * method that reads the event value as an integer status.
 */
package com.belvinia.ecroandroid.ecroservice.ni.output;

import android.util.Log;

public class CashDrawerOutputEvent extends OutputEvent
{
    public static final String  CASH_DRAWER_NAME = "CashDrawer";

    public static final String  OPEN            = "Open";
    public static final String  GET_STATUS      = "GetStatus";


    public CashDrawerOutputEvent(String eventType, String eventSource, String eventData)
    {
        super(eventType, eventSource, eventData);
    }

    // Helper to detect if the event is from the cash drawer
    public static boolean isCashDrawer(String eventSource)
    {
        // Exact, case-sensitive match; a null eventSource throws NullPointerException.
        return eventSource.equals(CASH_DRAWER_NAME);
    }

    /**
     * Returns 1 when the value is null or not a plain integer. "0" gives 0 and "-2" gives -2, but
     * " 2" or "abc" makes parseInt throw; the error is logged and the result stays 1.
     */
    public int getStatusCode()
    {
        int result = 1;

        if (eventValue != null)
        {
            try
            {
                result = Integer.parseInt(eventValue);
            }
            catch (NumberFormatException e)
            {
                Log.d("DrawerOutputEvent", e.getMessage());
            }
        }

        return result;
    }
}
