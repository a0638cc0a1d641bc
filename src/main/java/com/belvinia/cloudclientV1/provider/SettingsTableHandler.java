/*
 * Writes one settings object for each registered entry of the table into its provider's Value
 * column. The first row must be an object keyed by entry name. Optional entries absent from it are
 * skipped. Mandatory entries that are absent make the result false. The loop still tries every
 * entry after a failure.
 */
package com.belvinia.cloudclientV1.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsTableHandler extends TableHandler {
	private static final String valueColumn =  "Value";

	private static boolean writeObject(ContentResolver resolver, Uri uri, JSONObject object) {
		boolean res = false;
		try {
			ContentValues values = new ContentValues();
			String rowJson = object.toString();
			values.put(valueColumn, rowJson);
			int cnt = resolver.update(uri, values, null, null);
			res = cnt != 0;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public boolean isSingleValue() { return true; }

	@Override
	public boolean write(ContentResolver resolver, String table, JSONArray rows) {
		boolean res = true;
		ArrayList<ProviderRegistry.ProviderEntry> entries = ProviderRegistry.getEntries(table);
		for(ProviderRegistry.ProviderEntry entry : entries) {
			try {
				if(rows.getJSONObject(0).has(entry.name)) {
					JSONObject row = rows.getJSONObject(0).getJSONObject(entry.name);
					// &= does not short-circuit, so writeObject runs even when an earlier entry
					// has already failed.
					res &= writeObject(resolver, entry.uri, row);
				}
				else {
					if(entry.mandatory)
						res = false;
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				res = false;
			}
		}
		return res;
	}
}
