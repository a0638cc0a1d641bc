/*
 * Accepts scan codes that start with a fixed prefix and enqueues the text after that prefix as a
 * "Scanned" NFC scanner event, the same event type the NFC ID templates send.
 */
package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.NfcScannerEvent;

public class QRcodeIdTemplate extends ScanCodeTemplate {
    private final String prefix = "]Q390CPOS";

    @Override
    public boolean match(String scanCode) {
        return  (scanCode.startsWith(prefix)); // Q390 QR code ID Event
    }

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scanCode) {
        // match guaranteed the prefix, so cutting its length leaves only the ID. A code equal to
        // the prefix sends an empty ID.
        String id = scanCode.substring(prefix.length()); // remove ']Q390CPOS'
        NfcScannerEvent nfcScannerEvent = new NfcScannerEvent("Scanned", id);
        ecroClient.getService().getUserInputStream().EnqueueEvent(nfcScannerEvent);
    }
}
