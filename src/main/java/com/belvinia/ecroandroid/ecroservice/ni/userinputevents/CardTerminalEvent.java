package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

/**
 * Card terminal user event
 */
public class CardTerminalEvent extends UserInputEvent
{
    public static final String FINISH_TERMINAL_TRANSACTION = "FinishTerminalTransaction";

    /**
     * Mandatory parameters
     */
    public String value;//Value of event can be FINISH_TERMINAL_TRANSACTION

    /**
     * This should be used for general use. Create an object with arguments
     */
    public CardTerminalEvent(String ev_value)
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
        // Only a null value is refused; any other value is appended as given, e.g.
        // FINISH_TERMINAL_TRANSACTION gives "Terminal,FinishTerminalTransaction".
        if (value != null)
        {
            return "Terminal," + value;
        }
        else
        {
            return null;
        }
    }
}
