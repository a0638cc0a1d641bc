/*
 * Loads native library s3backup when this class is first initialized.
 */
package com.belvinia.s3backup;

public class NativeLib {
    static {
        System.loadLibrary("s3backup");
    }
}
