package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * Keylock user event
 */
public class KeyLockEvent extends UserInputEvent
{
    // Values for KEYLOCK event
    public static final String OFF    = "OFF";
    public static final String X      = "X";
    public static final String Z      = "Z";
    public static final String S      = "S";
    public static final String PRG    = "PRG";
    public static final String REG    = "REG";
    public static final String NONE   = "NONE";

    /**
     * Mandatory parameters
     */
    public String  value;

    /**
     * This should be used for general use. Create an object with arguments
     */
    public KeyLockEvent(String position)
    {
        super();
        value = position;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // The position is passed through as is, e.g. PRG gives "Keylock,PRG". Only null is
        // refused, so NONE is still sent.
        if (value != null)
        {
            return "Keylock," + value;
        }
        else
        {
            return null;
        }
    }
}
