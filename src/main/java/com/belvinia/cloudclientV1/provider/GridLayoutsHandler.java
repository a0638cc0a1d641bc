/*
 * Stores all grid layout rows as one JSON document through the first provider registered under the
 * table name. The rows are wrapped as {"GridLayouts":[...]} and written under the key
 * GridLayouts.json. The method returns true only when the provider reports at least one updated
 * row. A JSONException gives false.
 */
package com.belvinia.cloudclientV1.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridLayoutsHandler extends TableHandler {
	private static final String gridLayoutsFileName = "GridLayouts.json";

	@Override
	public boolean write(ContentResolver resolver, String table, JSONArray rows) {
		boolean res = false;
		ArrayList<ProviderRegistry.ProviderEntry> entries = ProviderRegistry.getEntries(table);
		Uri uri = entries.get(0).uri;
		JSONObject gridsObject = new JSONObject();

		try {
			gridsObject.put("GridLayouts", rows);
			ContentValues values = new ContentValues();
			values.put(gridLayoutsFileName, gridsObject.toString());
			int cnt = resolver.update(uri, values, null, null);
			res = cnt != 0;
		}
		catch(JSONException e) {
			e.printStackTrace();
		}

		return res;
	}
}
