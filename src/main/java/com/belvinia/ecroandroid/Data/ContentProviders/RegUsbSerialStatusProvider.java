package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class RegUsbSerialStatusProvider {

    private static final String RegUsbSerialStatusProvider = "content://com.belvinia.ecroandroid.regUsbSerialStatusProvider";

    public static Uri getUri() {
        return Uri.parse(RegUsbSerialStatusProvider);
    }
}
