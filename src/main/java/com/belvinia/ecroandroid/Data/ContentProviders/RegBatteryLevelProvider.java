package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class RegBatteryLevelProvider {

    private static final String RegBatteryLevelProvider = "content://com.belvinia.ecroandroid.regBatteryLevelProvider";

    public static Uri getUri() {
        return Uri.parse(RegBatteryLevelProvider);
    }
}
