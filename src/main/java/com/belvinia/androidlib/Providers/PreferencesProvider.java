/*
 * Exposes one SharedPreferences file, named by a subclass through mPreferenceName, as a
 * ContentProvider of string values keyed by name. query reads one key, insert writes a Name/Value
 * pair, update writes one key or merges a JSON object, and delete removes a key.
 */
package com.belvinia.androidlib.Providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class PreferencesProvider extends ContentProvider {

	protected String mPreferenceName;

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Without a projection the cursor has the single column "Value"; it always holds exactly
		// one row.
		MatrixCursor result = new MatrixCursor(projection != null ? projection : new String[] { "Value" }, 1);

		// "Name", "Value"
		String value = getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE).getString(selectionArgs[0], null);

		MatrixCursor.RowBuilder column = result.newRow();
		column.add(value);

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// A last segment of JSON takes the first value in values, whatever its key, as a JSON
		// object; for example, {"a":"1","b":"2"} stores a=1 and b=2.
		if (uri.getLastPathSegment().equals("JSON")) {
			return insertOrUpdateFromJson(values.getAsString(values.keySet().iterator().next()));
		}

		try {
			getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE).edit()
					.putString(selectionArgs[0], values.getAsString("Value")).commit();
			// Returns 1 once commit is called; commit's own boolean result is not checked.
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try {
			getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE).edit()
					.putString(values.getAsString("Name"), values.getAsString("Value")).commit();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return uri;
	}

	private int insertOrUpdateFromJson(String json) {
		try {
			final JSONObject jsonObject = new JSONObject(json);

			final SharedPreferences sharedPref = getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);

			Iterator<String> iter = jsonObject.keys();
			while (iter.hasNext()) {
				final String key = iter.next();
				String value = jsonObject.getString(key);
				// Each key is committed separately, so if a later key fails, the earlier keys stay
				// saved and the method returns 0.
				sharedPref.edit().putString(key, value).commit();
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			getContext().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE).edit().remove(selectionArgs[0]).commit();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
