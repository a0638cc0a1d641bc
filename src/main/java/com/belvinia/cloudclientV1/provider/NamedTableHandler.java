/*
 * Writes a JSON array through the first provider registered under the key given at construction,
 * not under the name passed to write. The passed name becomes the ContentValues key. For example,
 * the InfoMessage handler writes column InfoMessage to the first MiniPosDb URI. A non-zero update
 * count means success.
 */
package com.belvinia.cloudclientV1.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;

public class NamedTableHandler extends TableHandler {
	private String tableName;

	public NamedTableHandler(String providerKey) {
		tableName = providerKey;
	}

	@Override
	public boolean write(ContentResolver resolver, String valueName, JSONArray rows) {
		boolean res = false;
		ArrayList<ProviderRegistry.ProviderEntry> entries = ProviderRegistry.getEntries(tableName);
		Uri uri = entries.get(0).uri;

		ContentValues values = new ContentValues();
		values.put(valueName, rows.toString());
		int cnt = resolver.update(uri, values, null, null);
		res = cnt != 0;
		return res;
	}
}
