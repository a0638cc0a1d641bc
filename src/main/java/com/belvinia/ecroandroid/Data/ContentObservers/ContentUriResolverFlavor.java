/*
 * Resolver subclass found reflectively by the base class. It maps only VersionInfo to a fixed
 * content URI and returns null for every other class, so observers for those are not registered.
 */
package com.belvinia.ecroandroid.Data.ContentObservers;

import android.net.Uri;

import com.belvinia.ecroandroid.Application.VersionInfo;

public class ContentUriResolverFlavor extends ContentUriResolverBase {
    private static final Uri VERSION_INFO = Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/VersionInfo");
    
    @Override
    public Uri getUri(Class classVariable) {
        if (classVariable == VersionInfo.class) {
            return VERSION_INFO;
        }
        
        return null;
    }
}
