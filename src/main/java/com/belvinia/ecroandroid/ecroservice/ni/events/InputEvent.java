package com.belvinia.ecroandroid.ecroservice.ni.events;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

public abstract class InputEvent
{
    // Builds the text message for this event, or null if it cannot be built.
    abstract String toMessage();

    /**
     * Returns null whenever toMessage does, so callers must check before sending.
     */
    public byte[] toBytes()
    {
        String msg = toMessage();

        if (msg != null)
            return msg.getBytes(DeviceSpecificsHelper.ECRO_CHARSET);
        else
            return null;
    }
}
