/*
 * Receives output lines from native code and turns each into a typed OutputDeviceEvent scheduled
 * on the service. Channel, action and three columns arrive as ANSI bytes and are converted to
 * strings. The channel is matched against each event type's predicate in a fixed order. The other
 * two native entry points only log.
 */
package com.belvinia.ecroandroid.ecroservice.ni;

import android.util.Log;

import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.BizLogicEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.DisplayOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.DrawerOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.KeyboardOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.OutputDeviceEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.PrinterOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

public class NativeOutputDeviceStream {
    private ECROService mEcroService;

    public NativeOutputDeviceStream(ECROService service) {
        this.mEcroService = service;
    }

    // called directly from native
    private void WriteLine(byte[] channel, byte[] action, byte[] col1, byte[] col2, byte[] col3) {
        // Every argument is converted before dispatch, even columns the chosen event type ignores.
        String scannedChannel = DeviceSpecificsHelper.ansiToUtf(channel);
        String scannedAction = DeviceSpecificsHelper.ansiToUtf(action);
        String scannedColumn1 = DeviceSpecificsHelper.ansiToUtf(col1);
        String scannedColumn2 = DeviceSpecificsHelper.ansiToUtf(col2);
        String scannedColumn3 = DeviceSpecificsHelper.ansiToUtf(col3);

        OutputDeviceEvent event;

        Log.d("OutputDevStream", scannedChannel + "\t" + scannedAction + "\t" + scannedColumn1 + " " + scannedColumn2 + " " + scannedColumn3);

        // The first matching predicate wins, so a channel accepted by two types becomes the
        // earlier one in this chain.
        if (SkinOutputEvent.isSkinEvent(scannedChannel)) {
            event = new SkinOutputEvent(scannedChannel, scannedAction, scannedColumn1, scannedColumn2, scannedColumn3);
        } else if (PrinterOutputEvent.isPrinterEvent(scannedChannel)) {
            // Printer events receive the raw col3 bytes rather than the converted string, unlike
            // every other type.
            event = new PrinterOutputEvent(scannedChannel, scannedAction, scannedColumn1, scannedColumn2, col3);
        } else if (DisplayOutputEvent.isDisplayEvent(scannedChannel)) {
            event = new DisplayOutputEvent(scannedChannel, scannedAction, scannedColumn1, scannedColumn2, scannedColumn3);
        } else if (DrawerOutputEvent.isDrawerEvent(scannedChannel)) {
            // Drawer, keyboard and business-logic events keep only column 1.
            event = new DrawerOutputEvent(scannedChannel, scannedAction, scannedColumn1);
        } else if (KeyboardOutputEvent.isKeyboardEvent(scannedChannel)) {
            event = new KeyboardOutputEvent(scannedChannel, scannedAction, scannedColumn1);
        } else if (BizLogicEvent.isBizLogicEvent(scannedChannel)) {
            event = new BizLogicEvent(scannedChannel, scannedAction, scannedColumn1);
        } else {
            // Unmatched channels still become a generic event and are scheduled, with a warning
            // logged.
            event = new OutputDeviceEvent(scannedChannel, scannedAction, scannedColumn1, scannedColumn2, scannedColumn3);
            Log.w("OutputDeviceStrm", "Unrecognized Output Device Event");
        }

        // Every line, recognized or not, reaches the service's scheduling.
        mEcroService.scheduleOutputEvent(event);
    }

    // called directly from native
    private void WriteEventProcessed() {
        // Logs a "-" marker to note that native code finished processing an event.
        Log.d("NativeOutputDeviceStrm", "-");
    }

    // called directly from native
    private void WriteInputEvent(byte[] event) {
        Log.d("NativeOutputDeviceStrm", "I:" + DeviceSpecificsHelper.ansiToUtf(event));
    }
}
