/*
 * An output event for the source name CustomerDisplay with Show and Clear commands. The
 * two-argument constructor leaves the event value null, and the three-argument one stores it.
 */
package com.belvinia.ecroandroid.ecroservice.ni.output;

public class CustomerDisplayOutputEvent extends OutputEvent
{
    public static final String  CUSTOMER_DISPLAY_NAME  = "CustomerDisplay";
    public static final String  SHOW                   = "Show";
    public static final String  CLEAR                  = "Clear";

    public CustomerDisplayOutputEvent(String eventType, String eventSource)
    {
        super(eventType, eventSource);
    }

    public CustomerDisplayOutputEvent(String eventType, String eventSource, String eventValue)
    {
        super(eventType, eventSource, eventValue);
    }

    // Helper to detect if the event comes from the customer display module
    public static boolean isCustomerDisplay(String eventSource)
    {
        // Exact, case-sensitive match; a null source throws NullPointerException.
        return eventSource.equals(CUSTOMER_DISPLAY_NAME);
    }
}
