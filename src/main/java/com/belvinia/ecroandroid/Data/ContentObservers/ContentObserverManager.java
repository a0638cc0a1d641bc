/*
 * Registers and unregisters content observers on the context's content resolver, either for a
 * given URI or for a class that the runtime-chosen resolver maps to a URI. A class with no mapping
 * gets a null URI, and the call does nothing.
 */
package com.belvinia.ecroandroid.Data.ContentObservers;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

public class ContentObserverManager {
    public static void register(Context context, Uri uri, ContentObserver contentObserver) {
        if (uri != null) {
            // Passing false means changes to descendant URIs do not reach this observer; only the
            // exact URI does.
            context.getContentResolver().registerContentObserver(uri, false, contentObserver);
        }
    }

    public static void register(Context context, Class classVariable, ContentObserver contentObserver) {
        final Uri uri = ContentUriResolver.getUri(classVariable);
        register(context, uri, contentObserver);
    }

    public static void unregister(Context context, ContentObserver contentObserver) {
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }
}
