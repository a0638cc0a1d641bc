package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

import java.util.ArrayList;

/**
 * Contains general keyboard event data
 */
public class KeyboardEvent extends UserInputEvent
{

    public static final String EVENT_KEY_DOWN = "KeyDown";
    public static final String EVENT_KEY_UP   = "KeyUp";
    public static final String EVENT_KEY_FUNC = "KeyFunc";

    /**
     * Mandatory parameters
     * if the function is null then value is EVENT_KEY_DOWN or EVENT_KEY_UP
     * else value is EVENT_KEY_FUNC
     */
    public String  value;//VERY important value if the value is null (null-object) then the Ecr UserInput will bee wrong;

    /**
     * Optional parameters
     */
    public int  keyNumber;

    /**
     * KeyFunc code
     */
    public KeyFuncCode function;

    /**
     * Optional parameters
     *
     * data passed along with the KeyFunc code
     */
    public String  data;

    /**
     * This should be used for general use. Create an object with arguments
     */
    public KeyboardEvent(int ev_keynum, String eventType)
    {
        super();
        value = eventType;
        function = null;
        keyNumber = ev_keynum;
    }

    /**
     * value is always EVENT_KEY_FUNC and keyNumber is -1, so format() takes the function branch
     * and never writes the key number.
     */
    public KeyboardEvent(KeyFuncCode ev_func, String ev_data)
    {
        super();
        value = EVENT_KEY_FUNC;
        function = ev_func;
        keyNumber = -1;
        data = ev_data;
    }

    /**
     * Each char becomes its own KEY_CHAR event, kept in order; e.g. "12" gives two events with
     * data "1" and "2". An empty string gives an empty list.
     */
    public static ArrayList<KeyboardEvent> generateCharKeySequence(String sequence)
    {
        ArrayList<KeyboardEvent> sequenceEvents = new ArrayList<KeyboardEvent>();
        char currentChar;

        for (int i = 0; i < sequence.length(); ++i)
        {
            currentChar = sequence.charAt(i);
            sequenceEvents.add(new KeyboardEvent(new KeyFuncCode("KEY_CHAR"), String.valueOf(currentChar)));
        }

        return sequenceEvents ;
    }

    /**
     * This should be called by class interface function ONLY
     */
    @Override
    String format()
    {
        // The function branch is tested first. A value other than the three constants formats to
        // null.
        if (value.equals(EVENT_KEY_FUNC))
        {
            return "Keyboard," + value + "," + function.value + "," + (data != null ? data : "");
        }
        else if (value.equals(EVENT_KEY_DOWN) || value.equals(EVENT_KEY_UP))
        {
            // E.g. key 5 with EVENT_KEY_DOWN gives "Keyboard,KeyDown,5".
            return "Keyboard," + value + "," + Integer.toString(keyNumber);
        }

        return null;
    }


}
