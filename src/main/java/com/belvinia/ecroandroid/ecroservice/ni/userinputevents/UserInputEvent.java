/*
 * Base for user input events: subclasses render comma-separated text in format(), and getBytes
 * encodes it with the device charset, or returns null.
 */
package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

public abstract class UserInputEvent
{
    abstract String    format();

    public byte[] getBytes()
    {
        byte[] bytes = null;
        String str = format();

        if (str != null)
        {
            bytes = str.getBytes(DeviceSpecificsHelper.ECRO_CHARSET);
        }

        return bytes;
    }
}
