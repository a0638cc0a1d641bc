/*
 * Accepts scan codes made only of the digits 0-9, at most 13 long, and reports each accepted code
 * unchanged as a "BARCODE_SCAN" event on the client's user-input stream.
 */
package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.BarcodeScannerEvent;

public class EAN13Template extends ScanCodeTemplate {
    @Override
    public boolean match(String scanCode) {
        // Accepts numeric codes of up to 13 digits
        if (scanCode.length() > Math.min(13, 18))
            return false;

        for (char ch : scanCode.toCharArray()) {
            if (ch < '0' || ch > '9')
                return false;
        }

        return true;
    }

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scanCode) {
        BarcodeScannerEvent barcodeScannerEvent = new BarcodeScannerEvent(
                "BARCODE_SCAN",
                scanCode,
                "");
        ecroClient.getService().getUserInputStream().EnqueueEvent(barcodeScannerEvent);
    }
}
