/*
 * Writes a feature settings object received from the cloud into the content provider that
 * ProviderMap registers under the name given at construction. Update stores the text of the first
 * JSON object in the array as a single column named after the section. Clear is not supported and
 * returns false.
 */
package com.belvinia.cloudclientV1.contentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesSettingsResolver extends CloudContentResolver {

	private static final String TAG = "FeaturesSettingsRes";

	private String mProviderName;
	
	public FeaturesSettingsResolver(String providerName) {
		mProviderName = providerName;
	}
	
	@Override
	public boolean Update(ContentResolver contentResolver, String sectionName, JSONArray updateData) {
		Log.d(TAG, "Start updating from cloud");
		int rowsAffected = 0;
		ArrayList<ProviderMap.ProviderSection> sectionData = ProviderMap.getProviderSections(mProviderName);
		// Only the first section's URI of the provider is used.
		Uri uri = sectionData.get(0).uri;
		if (uri == null) {
			Log.d(TAG, "Update. No provider for " + mProviderName);
			return false;
		}
		JSONObject settingsObject = null; 
		try {
			// Only element 0 is read and any further elements are ignored. An empty array or a
			// non-object at index 0 is logged, and Update returns false.
			settingsObject = updateData.getJSONObject(0);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG, e.toString());
		}
		
		if (settingsObject == null)
			return false;
		
		ContentValues cv = new ContentValues();
		cv.put(sectionName, settingsObject.toString());
		rowsAffected = contentResolver.update(uri, cv, null, null);

		// Success means the provider reported at least one updated row.
		if (rowsAffected != 0) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean Clear(ContentResolver contentResolver, String sectionName, JSONArray clearData) {
		return false;
	} 

}
