/*
 * Carries one keylock position string and formats it as "Keylock,<position>" for
 * InputEvent.toBytes. toMessage returns null only when the position is null.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class KeylockInputEvent extends InputEvent
{
    public static final String     KEYLOCK_NONE = "NONE";
    public static final String     KEYLOCK_S    = "S";
    public static final String     KEYLOCK_PRG  = "PRG";
    public static final String     KEYLOCK_OFF  = "OFF";
    public static final String     KEYLOCK_REG  = "REG";
    public static final String     KEYLOCK_X    = "X";
    public static final String     KEYLOCK_Z    = "Z";

    public String keylockPosition;

    public KeylockInputEvent(String position)
    {
        keylockPosition = position;
    }

    @Override
    String toMessage()
    {
        // The position is not checked against the seven constants: KEYLOCK_REG gives
        // "Keylock,REG", and any other non-null text passes through unchanged.
        if (keylockPosition != null)
            return "Keylock," + keylockPosition;
        else
            return null;
    }
}
