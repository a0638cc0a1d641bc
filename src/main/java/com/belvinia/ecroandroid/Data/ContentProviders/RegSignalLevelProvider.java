package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class RegSignalLevelProvider {

    private static final String RegSignalLevelProvider = "content://com.belvinia.ecroandroid.regSignalLevelProvider";

    public static Uri getUri() {
        return Uri.parse(RegSignalLevelProvider);
    }
}
