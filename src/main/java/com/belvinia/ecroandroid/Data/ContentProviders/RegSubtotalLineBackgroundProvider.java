package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class RegSubtotalLineBackgroundProvider {

    private static final String RegSubtotalLineBackgroundProvider = "content://com.belvinia.ecroandroid.regSubtotalLineBackgroundProvider";

    public static Uri getUri() {
        return Uri.parse(RegSubtotalLineBackgroundProvider);
    }
}
