/*
 * Sends user input events to native code as byte arrays. A keyboard string is expanded into one
 * KeyboardEvent per generated key step, each sent in order. Every event is serialized by its own
 * getBytes before crossing into native code.
 */
package com.belvinia.ecroandroid.ecroservice.ni;

import android.util.Log;

import java.util.ArrayList;

import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.UserInputEvent;

public class NativeUserInputStream {

    public void EnqueueKeyboardString(String keyboardString) {
        ArrayList<KeyboardEvent> eventSequence = KeyboardEvent.generateCharKeySequence(keyboardString);

        for (KeyboardEvent event : eventSequence) {
            EnqueueEvent(event);
        }
    }

    public void EnqueueEvent(UserInputEvent event) {
        Log.v("NativeUserInputStream", "Sending " + event.getClass().getSimpleName());

        byte[] dataToSend = event.getBytes();

        // Events whose getBytes returns null are logged as sent but never reach native code.
        if (dataToSend != null) {
            EnqueueEvent(dataToSend);
        }
    }

    /**
     * Native entry point that takes the serialized event bytes.
     */
    private static native void EnqueueEvent(byte[] bytes);

}
