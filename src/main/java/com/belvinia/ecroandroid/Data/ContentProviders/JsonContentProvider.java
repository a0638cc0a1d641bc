/*
 * Adds no members to ContentProvider; GridLayoutsProvider extends it.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentProvider;

public abstract class JsonContentProvider extends ContentProvider {
}
