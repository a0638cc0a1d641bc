/*
 * Turns a macro's output-event descriptions into native user input and pushes them into the
 * service's input stream. Each EcroEventOut is first mapped by its device and action strings to a
 * typed UserInputEvent in a local list. The list is then sent, in the same order, to the
 * NativeUserInputStream taken from the client's service.
 */
package com.belvinia.ecroandroid.ecroservice.Macro;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.BarcodeScannerEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyLockEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.QrScannerEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.UserInputEvent;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;

import java.util.ArrayList;

public class MacroExecutor
{
    /**
     * Synchronized on the class, so events from two macros enqueued at the same time are not
     * interleaved.
     */
    public static synchronized void enqueueEvents(ECROClient ecroClient, final EcroEventsOutMacro macro) {

        // A macro with no event array enqueues nothing.
        if (macro.ecroEventsOut == null) return;

        ArrayList<UserInputEvent> UserInputEvents = new ArrayList<UserInputEvent>();

        // Devices other than the four names below are skipped silently, and a null device string
        // throws NullPointerException.
        for (final EcroEventOut ecroEventOut : macro.ecroEventsOut) {
            if (ecroEventOut.device.equals("BarcodeScanner")) {
                ProcessBarcodeScannerEvent(ecroEventOut, UserInputEvents);
            } else if (ecroEventOut.device.equals("QrScanner")) {
                ProcessQrScannerEvent(ecroEventOut, UserInputEvents);
            } else if (ecroEventOut.device.equals("Keyboard")) {
                ProcessKeyboardEvent(ecroEventOut, UserInputEvents);
            } else if (ecroEventOut.device.equals("Keylock")) {
                ProcessKeylockEvent(ecroEventOut, UserInputEvents);
            }
        }

        //Enqueue Event
        if (ecroClient != null) {
            final NativeUserInputStream nativeUserInputStream = ecroClient.getService().getUserInputStream();
            for (UserInputEvent userInputEvent : UserInputEvents) {
                if (userInputEvent instanceof BarcodeScannerEvent) {
                    nativeUserInputStream.EnqueueEvent((BarcodeScannerEvent) userInputEvent);
                } else if (userInputEvent instanceof QrScannerEvent) {
                    nativeUserInputStream.EnqueueEvent((QrScannerEvent) userInputEvent);
                } else if (userInputEvent instanceof KeyboardEvent) {
                    // KEY_CHAR events are not sent as one event; their data string is expanded
                    // into a character key sequence instead.
                    if (((KeyboardEvent) userInputEvent).function.value.equals("KEY_CHAR")) {
                        nativeUserInputStream.EnqueueKeyboardString(((KeyboardEvent) userInputEvent).data);
                    } else {
                        nativeUserInputStream.EnqueueEvent((KeyboardEvent) userInputEvent);
                    }
                } else if (userInputEvent instanceof KeyLockEvent) {
                    nativeUserInputStream.EnqueueEvent((KeyLockEvent) userInputEvent);
                }
            }
        }
    }

    private static void ProcessBarcodeScannerEvent(final EcroEventOut ecroEventOut, ArrayList<UserInputEvent> UserInputEvents) {
        // Only the BARCODE_SCAN action is accepted; any other barcode action is dropped.
        if (ecroEventOut.action.equals("BARCODE_SCAN")) {
            UserInputEvents.add(new BarcodeScannerEvent(
                    "BARCODE_SCAN",
                    ecroEventOut.data1,
                    ecroEventOut.data2));
        }
    }

    private static void ProcessQrScannerEvent(final EcroEventOut ecroEventOut, ArrayList<UserInputEvent> UserInputEvents) {
        // Only the "Scanned" action produces a QR event; data2 is not used.
        if (ecroEventOut.action.equals("Scanned")) {
            UserInputEvents.add(new QrScannerEvent("Scanned", ecroEventOut.data1));
        }
    }

    private static void ProcessKeyboardEvent(final EcroEventOut ecroEventOut, ArrayList<UserInputEvent> UserInputEvents) {
        if (ecroEventOut.action.equals("KeyFunc")) {
            // A missing data2 on a KeyFunc event defaults to "0".
            String data2 = "0";
            if (ecroEventOut.data2 != null) {
                data2 = ecroEventOut.data2;
            }
            UserInputEvents.add(new KeyboardEvent(new KeyFuncCode(ecroEventOut.data1), data2));
        }
    }

    private static void ProcessKeylockEvent(final EcroEventOut ecroEventOut, ArrayList<UserInputEvent> UserInputEvents) {
        // Keylock events are built whatever their action, using only data1.
        UserInputEvents.add(new KeyLockEvent(ecroEventOut.data1));
    }
}
