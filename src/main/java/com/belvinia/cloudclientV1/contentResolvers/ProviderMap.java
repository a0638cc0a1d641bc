/*
 * Builds a registry of content providers from the raw provider_map resource. It maps each provider
 * name to its sections, each a name, URI and mandatory flag. Resolvers look providers up by name
 * through getProviderSections, so init must run before any lookup, since the map is unset until
 * then. A parse error partway through keeps the providers read before it.
 */
package com.belvinia.cloudclientV1.contentResolvers;

import android.content.Context;
import android.net.Uri;

import com.belvinia.androidlib.Json.JSONResponseReader;
import com.belvinia.cloudclientV1.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderMap {
	
	/**
	 * Content providers mapped by name to their sections, loaded from the provider map resource.
	 */
	private static HashMap<String, ArrayList<ProviderSection>> mProviderMap;

	/**
	 * Returns null for a provider name that is not in the map.
	 */
	static ArrayList<ProviderSection> getProviderSections(String provider) {
		return mProviderMap.get(provider);
	}
	
	public static void init(Context context) {
		
		// Each call to init replaces the whole map.
		mProviderMap = new HashMap<>();
		InputStream is = context.getResources().openRawResource(R.raw.provider_map);  

		try {
			JSONObject providerInfo = JSONResponseReader.parseReceivedData(new InputStreamReader(is));
            // Expected shape: {"ContentProviders": [{"<provider>": [{"name", "uri",
            // "isMandatory"}, ...]}, ...]}. Only the first key of each entry is read as the
            // provider name.
            JSONArray providers = providerInfo.getJSONArray("ContentProviders");
            for (int i = 0; i < providers.length(); i++) {
            	ArrayList<ProviderSection> sections = new ArrayList<>();
            	Iterator<?> iter = providers.getJSONObject(i).keys();
            	String providerName = (String) iter.next();
            	JSONArray singleProvider = providers.getJSONObject(i).getJSONArray(providerName);
            	for (int j = 0; j < singleProvider.length(); j++) {
            		sections.add(new ProviderSection(singleProvider.getJSONObject(j)));
            	}
            	// If two entries share a provider name, the later one replaces the earlier.
            	mProviderMap.put(providerName, sections);
            }
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				// The resource stream is closed whether parsing succeeded or not.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}	
	
	public static class ProviderSection {

		ProviderSection(String name, Uri uri, boolean isMandatory) {
			this.name = name;
			this.uri = uri;
			this.isMandatory = isMandatory;
		}

		/**
		 * All three fields are required. A missing one throws JSONException, which ends the
		 * loading of the remaining providers.
		 */
		ProviderSection(JSONObject object) throws JSONException {
			this(object.getString("name"), Uri.parse(object.getString("uri")), object.getBoolean("isMandatory"));
		}
		
		public String name;
		public Uri uri;
		public boolean isMandatory;
	}
	
}
