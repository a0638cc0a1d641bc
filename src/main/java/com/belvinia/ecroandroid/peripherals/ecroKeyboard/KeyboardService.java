/*
 * Forwards keyboard input into the ECRO service's user input stream through the inherited
 * mECROClient. enqueueEvent passes one KeyboardEvent and enqueueKeyboardString passes a whole
 * string, and both need the client's service to already be available.
 */
package com.belvinia.ecroandroid.peripherals.ecroKeyboard;

import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

public class KeyboardService extends ECROClientService
{
    @Override
    public void onEcroServiceConnected()
    {
    }

    public void enqueueEvent(KeyboardEvent event)
    {
        mECROClient.getService().getUserInputStream().EnqueueEvent(event);
    }

    public void enqueueKeyboardString(String str)
    {
        mECROClient.getService().getUserInputStream().EnqueueKeyboardString(str);
    }
}
