/*
 * Recognises scans made only of ASCII digits and no longer than
 * BarcodeScannerEvent.MAX_BARCODE_LEN characters, and forwards each one as a single BARCODE_SCAN
 * event on the client's user input stream.
 */
package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.BarcodeScannerEvent;

/**
 * 1D barcode template enqueues listener event
 */
public class BarcodeTemplate extends ScanCodeTemplate {

    @Override
    public boolean match(String scannedCode) {
        // Barcode is matched if all digits and not more than 18 length
        if (scannedCode.length() <= BarcodeScannerEvent.MAX_BARCODE_LEN) {
            char[] simbols = scannedCode.toCharArray();
            for (char simbol: simbols
                 ) {
                if (simbol < '0' || simbol > '9'){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scannedCode)
    {
        BarcodeScannerEvent barcodeScannerEvent = new BarcodeScannerEvent("BARCODE_SCAN", scannedCode, "");
        ecroClient.getService().getUserInputStream().EnqueueEvent(barcodeScannerEvent);
    }
}
