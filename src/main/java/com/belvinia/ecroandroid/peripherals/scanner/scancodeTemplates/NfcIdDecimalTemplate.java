/*
 * Accepts all-digit scan codes longer than 13 characters, rewrites the decimal value as
 * hexadecimal, and enqueues it as a "Scanned" NFC scanner event.
 */
package com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.NfcScannerEvent;

import java.math.BigInteger;

public class NfcIdDecimalTemplate extends ScanCodeTemplate {
    @Override
    public boolean match(String scanCode) {
        if (scanCode.length() <= 13)
            return false;

        for (char ch : scanCode.toCharArray()) {
            if (ch < '0' || ch > '9')
                return false;
        }

        return true;
    }

    @Override
    public void enqueueEvent(ECROClient ecroClient, String scanCode) {
        // The value is parsed as base 10, and its low 64 bits are printed as lowercase hex padded
        // to 14 places. For example, "10000000000000" becomes "0009184e72a000".
        String s = String.format("%014x", new BigInteger(scanCode, 10).longValue());
        NfcScannerEvent nfcScannerEvent = new NfcScannerEvent("Scanned", s);
        ecroClient.getService().getUserInputStream().EnqueueEvent(nfcScannerEvent);
    }
}
