/*
 * Supplies the URI resolver: a flavor subclass from the same package when one can be loaded, else
 * this base, which maps every class to null.
 */
package com.belvinia.ecroandroid.Data.ContentObservers;

import android.net.Uri;

public class ContentUriResolverBase {
    public static ContentUriResolverBase getInstance() {
        try {
            // Loaded by name through reflection, so there is no compile-time reference to the
            // subclass; a new instance is made on each call.
            return (ContentUriResolverBase) Class.forName(ContentUriResolverBase.class.getPackage().getName() + ".ContentUriResolverFlavor").newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

        return new ContentUriResolverBase();
    }

    public Uri getUri(Class classVariable) {
        return null;
    }
}
