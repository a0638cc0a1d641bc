/*
 * Base for handlers that store a table's JSON rows through a ContentResolver and report whether
 * the write succeeded.
 */
package com.belvinia.cloudclientV1.provider;

import android.content.ContentResolver;

import org.json.JSONArray;

public abstract class TableHandler {
	public boolean isSingleValue() { return false; }
	public abstract boolean write(ContentResolver resolver, String table, JSONArray rows);
}
