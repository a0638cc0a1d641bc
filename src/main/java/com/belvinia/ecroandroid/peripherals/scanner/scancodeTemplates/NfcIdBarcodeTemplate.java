/*
 * Accepts scan codes of exactly 18 decimal digits and enqueues the raw code as a "Scanned" NFC
 * scanner event on the client's user-input stream.
 */
package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.NfcScannerEvent;

public class NfcIdBarcodeTemplate extends ScanCodeTemplate {

    @Override
    public boolean match(String scanCode) {
        // An 18-digit code also passes NfcIdDecimalTemplate.match, which takes any all-digit code
        // longer than 13.
        if (scanCode.length() != 18)
            return false;

        for (char ch : scanCode.toCharArray()) {
            if (ch < '0' || ch > '9')
                return false;
        }

        return true;
    }

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scanCode) {
        NfcScannerEvent nfcScannerEvent = new NfcScannerEvent("Scanned", scanCode);
        ecroClient.getService().getUserInputStream().EnqueueEvent(nfcScannerEvent);
    }

}
