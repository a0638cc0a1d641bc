/*
 * Adds to the USB device contract the choice of hex or decimal UID text.
 */
package com.belvinia.ecroandroid.peripherals.nfcScanner;

import com.belvinia.androidlib.services.usbdevice.USBdevice;

public interface NfcScannerInterface extends USBdevice {

    public enum NfcScanMode {Decimal, Hex}

}
