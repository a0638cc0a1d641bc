/*
 * Represents one keyboard input, either as a raw scan code with a KeyDown or KeyUp type or as a
 * named key function with a value. toMessage formats either form as a "Keyboard" message, and
 * fromText turns text into one function event per character.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

import java.util.ArrayList;

public class KeyInputEvent extends InputEvent
{
    public static final String     KEY_UP_EVENT   = "KeyUp";
    public static final String     KEY_DOWN_EVENT = "KeyDown";
    public static final String     KEY_FUNC_EVENT = "KeyFunc";

    public String   eventType;
    public KeyCode  keyFunction;
    public int      scanCode;
    public String   keyValue;

    /**
     * keyValue stays null here, and eventType is stored as given, so a type other than KeyDown or
     * KeyUp makes toMessage return null.
     */
    public KeyInputEvent(int code, String eventType)
    {
        this.eventType   = eventType;
        this.keyFunction = null;
        this.scanCode    = code;
    }

    public KeyInputEvent(KeyCode keyCode, String keyValue)
    {
        this.eventType   = KEY_FUNC_EVENT;
        this.keyFunction = keyCode;
        this.scanCode    = -1;
        this.keyValue    = keyValue;
    }

    static public ArrayList<KeyInputEvent> fromText(String text)
    {
        ArrayList<KeyInputEvent> outputKeyEventList = new ArrayList<>();

        // Walks the string one char at a time: "ab" yields two events with the messages
        // "Keyboard,KeyFunc,KEY_CHAR,a" and "Keyboard,KeyFunc,KEY_CHAR,b", and an empty string
        // yields an empty list.
        for(int index = 0; index < text.length(); index++)
        {
            char ch = text.charAt(index);
            outputKeyEventList.add(new KeyInputEvent((new KeyCode(KeyCode.KEY_CHAR)), String.valueOf(ch)));
        }

        return outputKeyEventList;
    }

    @Override
    String toMessage()
    {
        if (eventType.equals(KEY_FUNC_EVENT))
            return "Keyboard," + eventType + "," + keyFunction.keyName + "," + keyValue;

        // Example: scan code 30 with the KeyDown type gives "Keyboard,KeyDown,30".
        if (eventType.equals(KEY_DOWN_EVENT) || eventType.equals(KEY_UP_EVENT))
            return "Keyboard," + eventType + ","  + Integer.toString(scanCode);

        return null;
    }
}
