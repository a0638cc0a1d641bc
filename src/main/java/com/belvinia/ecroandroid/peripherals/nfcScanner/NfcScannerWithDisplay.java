/*
 * Extends the scanner contract with clearing and writing a text display.
 */
package com.belvinia.ecroandroid.peripherals.nfcScanner;

public interface NfcScannerWithDisplay extends NfcScannerInterface {

    public void clearDisplay();

    public void displayMessage(String message);
}
