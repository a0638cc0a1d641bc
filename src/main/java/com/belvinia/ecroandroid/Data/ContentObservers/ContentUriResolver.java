/*
 * Static shortcut that asks a freshly chosen resolver instance to map a class to a URI.
 */
package com.belvinia.ecroandroid.Data.ContentObservers;

import android.net.Uri;

public class ContentUriResolver {

    public static Uri getUri(Class classVariable) {
        return ContentUriResolverBase.getInstance().getUri(classVariable);
    }
}
