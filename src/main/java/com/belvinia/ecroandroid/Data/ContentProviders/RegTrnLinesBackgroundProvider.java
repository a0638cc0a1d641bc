package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class RegTrnLinesBackgroundProvider {

    private static final String RegTrnLinesBackgroundProvider = "content://com.belvinia.ecroandroid.regTrnLinesBackgroundProvider";

    public static Uri getUri() {
        return Uri.parse(RegTrnLinesBackgroundProvider);
    }
}
