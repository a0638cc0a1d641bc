package com.belvinia.ecroandroid.ui.KioskMode;

import android.net.Uri;

/**
 * URIs for the log attachment provider. AUTHORITY is public; the URIs are visible only inside this
 * package.
 */
public class CashedFileProviderContract {
    // The authority for the log attachments provider
    public static final String AUTHORITY = "com.belvinia.logattach.provider";

    // The content URI for the top-level Log Attachments authority
    static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    //  URI to manage folder that should be excluded from attachments.
    static final Uri EXCLUDED_FOLDERS_URI = Uri.withAppendedPath(CONTENT_URI, "excluded_folders");
}
