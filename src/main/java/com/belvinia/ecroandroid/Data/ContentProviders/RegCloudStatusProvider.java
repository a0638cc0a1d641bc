package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class RegCloudStatusProvider {

    private static final String RegCloudStatusProvider = "content://com.belvinia.ecroandroid.regCloudStatusProvider";

    public static Uri getUri() {
        return Uri.parse(RegCloudStatusProvider);
    }
}
