/*
 * Exposes one private SharedPreferences file, named by prefsName, through the ContentProvider
 * calls, with every value stored as a string. insert takes a pair from the "Name" and "Value"
 * columns, and update writes "Value" under the key in selectionArgs[0], or imports a JSON object
 * when the URI ends in "JSON". delete removes that key, and query returns it in a one-row cursor.
 * Write failures are printed and reported as 0 or null.
 */
package com.belvinia.androidlib.provider;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class PreferencesProvider extends ContentProvider {

	/**
	 * Not assigned in this class, so a subclass must set it before any call, since every operation
	 * opens the preferences by this name.
	 */
	protected String prefsName; 	
	
	/**
	 * Returns 1 after storing every member, or 0 if parsing or a write throws; each key is
	 * committed on its own, so keys written before a failure stay stored, e.g. {"a":"1","b":"2"}
	 * makes two commits.
	 */
	private int importJson(String string) {
		try{
			JSONObject o = new JSONObject(string);
			SharedPreferences prefs = getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
			Iterator<String> i = o.keys();
			while(i.hasNext()){
				String key = i.next();
				String v = o.getString(key);
				prefs.edit().putString(key, v).commit();
			}
			return 1;
		}
		catch(Exception e){
			e.printStackTrace();
			return 0;
		}
	}	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try{
			SharedPreferences prefs = getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE); 
			// The key comes from selectionArgs[0] and selection is ignored; a null or empty array
			// throws here and yields 0.
			prefs.edit().remove(selectionArgs[0]).commit();
		}
		catch(Exception e){
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try{
			SharedPreferences prefs = getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE); 
			// Returns the given uri on success and null if anything throws.
			prefs.edit().putString(values.getAsString("Name"), values.getAsString("Value")).commit();
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return uri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Without a projection the cursor has the single column "Value"; the row holds null for a
		// missing key, and exceptions here are not caught.
		MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{"Value"}, 1);
		SharedPreferences prefs = getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		String v = prefs.getString(selectionArgs[0], null);
		c.newRow().add(v);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The first value in values, under whatever key, is taken as the JSON text.
		if(uri.getLastPathSegment().equals("JSON"))
			return importJson(values.getAsString(values.keySet().iterator().next()));
		try{
			SharedPreferences prefs = getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE); 
			prefs.edit().putString(selectionArgs[0], values.getAsString("Value")).commit(); 
		}
		catch(Exception e){
			e.printStackTrace();
			return 0;
		}
		return 1;
	}
}
