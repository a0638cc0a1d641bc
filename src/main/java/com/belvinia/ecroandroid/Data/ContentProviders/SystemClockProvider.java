package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class SystemClockProvider {

    private static final String SystemClockProvider = "content://com.belvinia.ecroandroid.systemClockProvider";

    public static Uri getUri() {
        return Uri.parse(SystemClockProvider);
    }
}
