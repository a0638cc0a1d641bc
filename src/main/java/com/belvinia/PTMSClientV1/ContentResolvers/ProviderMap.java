/*
 * Loads a static table from the raw resource provider_map_ptms that maps a name to a list of
 * content providers, each with a name, URI and mandatory flag. init must run before
 * getProviderList, because the map is null until then and a lookup would throw
 * NullPointerException. The resource is a JSON object whose ContentProviders array holds
 * single-key objects, the key being the name and the value an array of provider entries.
 */
package com.belvinia.PTMSClientV1.ContentResolvers;

import android.content.Context;
import android.net.Uri;

import com.belvinia.PTMSClientV1.R;
import com.belvinia.androidlib.Json.JSONResponseReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderMap {
    private static HashMap<String, ArrayList<Provider>> mProviderMap;

    public static ArrayList<Provider> getProviderList(String keyword) {
        // Returns null for an unknown name; callers treat that as having no provider.
        return mProviderMap.get(keyword);
    }

    public static class Provider {
        public String name;
        public Uri uri;
        public boolean isMandatory;

        Provider(String name, Uri uri, boolean isMandatory) {
            this.name = name;
            this.uri = uri;
            this.isMandatory = isMandatory;
        }

        Provider(JSONObject json) throws JSONException {
            this(json.getString("name"), Uri.parse(json.getString("uri")),
                    json.getBoolean("isMandatory"));
        }
    }

    public static void init(Context context) {
        mProviderMap = new HashMap<>();

        InputStream providers = context.getResources().openRawResource(
                R.raw.provider_map_ptms);

        try {
            InputStreamReader mapReader = new InputStreamReader(providers);
            JSONObject jsonProviderMap = JSONResponseReader.parseReceivedData(mapReader);

            JSONArray jsonArray =
                    jsonProviderMap.getJSONArray("ContentProviders");
            for (int n = 0; n < jsonArray.length(); n++) {
                ArrayList<Provider> tableProviders = new ArrayList<>();
                // Only the first key of each object is read; further keys are ignored.
                String name = jsonArray.getJSONObject(n).keys().next();
                JSONArray tableName =
                        jsonArray.getJSONObject(n).getJSONArray(name);
                for (int k = 0; k < tableName.length(); k++) {
                    tableProviders.add(new Provider(tableName.getJSONObject(k)));
                }
                mProviderMap.put(name, tableProviders);
            }

        } catch (IOException | JSONException e) {
            // On a parse error the map keeps the entries added so far and the rest are missing,
            // with nothing reported to the caller.
            e.printStackTrace();
        } finally {
            try {
                providers.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
