package com.belvinia.ecroandroid.Data.ContentProviders;

import android.net.Uri;

/**
 * Notification URI only: writers call notifyChange on it and observers register on it; no data
 * is served.
 */
public class ActiveCellShowSavedTextProvider {

    private static final String ActiveCellShowSavedTextProvider = "content://com.belvinia.ecroandroid.activeCellShowSavedTextProvider";

    public static Uri getUri() {
        return Uri.parse(ActiveCellShowSavedTextProvider);
    }
}
