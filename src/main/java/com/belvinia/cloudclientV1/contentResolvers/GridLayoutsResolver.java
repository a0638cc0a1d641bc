/*
 * Update turns either input form into an object {"GridLayouts": [...]} and writes its text under
 * the GridLayouts.json key to the first URI of the provider named at construction. A JSON error or
 * zero updated rows gives false. Clear always returns false.
 */
package com.belvinia.cloudclientV1.contentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.belvinia.androidlib.Json.JSONUnzipper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores grid layouts received from the cloud, either as a plain JSON array
 * or as a zipped Base64 string containing a "GridLayouts" array.
 */
public class GridLayoutsResolver extends CloudContentResolver {

	private static final String LAYOUT_KEY = "GridLayouts.json";
	
	private String mProviderName;
	
	public GridLayoutsResolver(String providerName) {
		mProviderName = providerName;
	}
	
	@Override
	public boolean Update(ContentResolver contentResolver, String sectionName, JSONArray updateData) {
		ArrayList<ProviderMap.ProviderSection> sectionData = ProviderMap.getProviderSections(mProviderName);
		Uri uri = sectionData.get(0).uri;
		JSONObject json = new JSONObject();
		String zipString = null;
		int rowsAffected = 0;
		
		try {

			// For the zipped section, element 0 must be the Base64 string. The limit is checked on
			// the encoded string's bytes before decoding: 300 * 1024 = 307200 bytes, so a
			// 307201-byte string is rejected.
			if(sectionName.equals("GridLayoutsZipBase64")) {
				zipString = updateData.getString(0);
				//300 kbytes of zipped data at most
				if(zipString.getBytes().length > 300 * 1024) {
					updateData = null;
					Log.e("GridLayoutsResolver", "Zip string exceeds 300 kb and is ignored");
					return false;
				}
				else {
					// A null result from the unzipper returns false. A result without a
					// "GridLayouts" array throws JSONException, which also gives false.
					JSONObject data = JSONUnzipper.unzipBase64String(zipString);
					if(data != null) {
						updateData = data.getJSONArray("GridLayouts");
					}
					else {
						return false;
					}
				}
			}

			// For any other section name, the incoming array is wrapped and stored unchanged.
			json.put("GridLayouts", updateData);
			
			ContentValues cv = new ContentValues();
			cv.put(LAYOUT_KEY, json.toString());
			rowsAffected = contentResolver.update(uri, cv, null, null);
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if (rowsAffected == 0) {
			return false;
		}
		return true;
	}

	@Override
	public boolean Clear(ContentResolver contentResolver, String sectionName, JSONArray clearData) {
		return false;
	} 

}
