package com.belvinia.cloudclientV1.provider;

import android.content.Context;
import android.net.Uri;

import com.belvinia.androidlib.json.JsonParser;
import com.belvinia.cloudclientV1.AppResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderRegistry {
	public static class ProviderEntry {
		public String name;
		public Uri uri;
		public boolean mandatory;

		ProviderEntry(String aName, Uri anUri, boolean aMandatory) {
			name = aName;
			uri = anUri;
			mandatory = aMandatory;
		}

		ProviderEntry(JSONObject obj) throws JSONException {
			// getString and getBoolean throw when a field is missing, which ends the whole load in
			// the catch below.
			this(obj.getString("name"), Uri.parse(obj.getString("uri")), obj.getBoolean("isMandatory"));
		}
	}

	private static HashMap<String, ArrayList<ProviderEntry>> providers;

	/**
	 * Returns null for a key the map does not contain.
	 */
	static ArrayList<ProviderEntry> getEntries(String name) { return providers.get(name); }

	public static void load(Context ctx) {
		InputStream istr;
		// Each call replaces the previous map. On a parse error the map keeps only the keys read
		// before the error.
		providers = new HashMap<>();

		// read the provider map from resources
		istr = ctx.getResources().openRawResource(AppResources.XmlRes.provider_map);
		try {
			InputStreamReader reader = new InputStreamReader(istr);
			JSONObject root = JsonParser.parse(reader);
			JSONArray items = root.getJSONArray("ContentProviders");
			for(int i = 0; i < items.length(); i++)
			{
				ArrayList<ProviderEntry> values = new ArrayList<>();
				// Only the first key of each object is read, and any other keys in it are ignored.
				String key = items.getJSONObject(i).keys().next();
				JSONArray arr = items.getJSONObject(i).getJSONArray(key);
				for(int j = 0; j < arr.length(); j++)
				{
					values.add(new ProviderEntry(arr.getJSONObject(j)));
				}
				// A repeated key replaces the entries stored earlier under that key.
				providers.put(key, values);
			}
		}
		catch(IOException | JSONException e) {
			e.printStackTrace();
		}
		finally {
			try {
				istr.close();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
}
