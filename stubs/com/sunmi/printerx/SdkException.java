// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): its checked exception.
package com.sunmi.printerx;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
