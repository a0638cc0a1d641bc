/*
 * An output event with a LayoutChanged command name, whose value is read back as an integer layout
 * code.
 */
package com.belvinia.ecroandroid.ecroservice.ni.output;

import android.util.Log;

public class KeyboardOutputEvent extends OutputEvent
{
    public static final String KEYBOARD_NAME    = "Keyboard";
    public static final String LAYOUT_CHANGED   = "LayoutChanged";

    public KeyboardOutputEvent(String eventType, String eventSource, String eventData)
    {
        super(eventType, eventSource, eventData);
    }

    // Helper to detect if the event is from the keyboard
    public static boolean isKeyboard(String eventType)
    {
        // Compares whatever string is passed with "Keyboard" exactly; null throws
        // NullPointerException.
        return eventType.equals(KEYBOARD_NAME);
    }

    /**
     * Uses the same fallback as the cash drawer status: a null or non-integer value such as "2a"
     * is logged and gives 1, while "3" gives 3.
     */
    public int getLayoutCode()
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
                Log.d("KeyboardOutputEvent", e.getMessage());
            }
        }

        return result;
    }
}
