package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * Clerk user event
 */
public class ClerkEvent extends UserInputEvent
{
    public static final String LOG_IN_REQUEST = "Log In Request";
    public static final String LOG_OUT_REQUEST = "Log Out Request";

    /**
     * Mandatory parameters
     */
    public String  value;//Value of event can be LOG_IN_REQUEST / LOG_OUT_REQUEST
    public String  id;

    /**
     * This should be used for general use. Create an object with arguments
     */
    public ClerkEvent(String ev_value, String ev_id)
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
        // Only value is checked and id is appended as given; e.g. LOG_IN_REQUEST with id "3" gives
        // "Clerk,Log In Request,3", spaces included.
        if (value != null)
        {
            return "Clerk," + value + "," + id;
        }
        else
        {
            return null;
        }
    }
}
