package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * Events from MSR (Magnetic stripe reader)
 */
public class MsrEvent extends UserInputEvent
{
    public static final String EVENT_READ_OK    = "CardSwiped";
    public static final String EVENT_READ_ERROR = "CardSwipeError";


    /**
     * Mandatory parameters
     */
    public String value;
    public String cardData;

    /**
     * This should be used for general use. Create an object with arguments
     */
    public MsrEvent(String ev_value, String ev_carddata )
    {
        super();
        value = ev_value;
        cardData = ev_carddata;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // A successful read needs cardData, while a read error sends only the value. Any other
        // value, or EVENT_READ_OK with null cardData, formats to null.
        if( value.equals( EVENT_READ_OK ) && cardData != null )
        {
            return "Msr," + value + "," + cardData;
        }else if( value.equals(EVENT_READ_ERROR) )
        {
            return "Msr," + value;
        }
        else{
            return null;
        }
    }
}
