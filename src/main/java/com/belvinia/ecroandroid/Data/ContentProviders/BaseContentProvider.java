/*
 * Abstract shared base for content providers; it adds no members, so subclasses implement every
 * abstract ContentProvider method.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentProvider;

public abstract class BaseContentProvider extends ContentProvider {
}
