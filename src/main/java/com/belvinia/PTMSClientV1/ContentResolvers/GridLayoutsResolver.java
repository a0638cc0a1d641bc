/*
 * Stores grid layouts as one JSON document under the column name GridLayouts.json in the first
 * provider registered for this resolver's name. Records arrive either as a plain JSON array or,
 * when the key is GridLayoutsZipBase64, as a single zipped Base64 string whose unzipped object
 * must contain a GridLayouts array. Either way the array is wrapped as an object with one
 * GridLayouts member before the update. Clear removes all rows through ClearAll.
 */
package com.belvinia.PTMSClientV1.ContentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belvinia.androidlib.Json.JSONUnzipper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridLayoutsResolver extends PTMSContentResolver {
    private static final String TAG = "GridLayoutsResolver";
    private static final String LAYOUT_KEY = "GridLayouts.json";

    public GridLayoutsResolver(String key) {
        mProviderName = key;
    }

    @Override
    public boolean Clear(@Nullable ContentResolver resolver, @Nullable String key) {
        return ClearAll(resolver);
    }

    @Override
    public boolean Update(@Nullable ContentResolver resolver,
                          @Nullable String key, @Nullable JSONArray records) {
        ArrayList<ProviderMap.Provider> providers =
                ProviderMap.getProviderList(mProviderName);
        if (providers == null) {
            Log.d(TAG, "Update. No provider for " + mProviderName);
            return false;
        }

        JSONObject toDb = new JSONObject();

        try {
            // Any other key, including GridLayouts, takes the records array as given.
            if (key.equals("GridLayoutsZipBase64")) {
                String data = records.getString(0);
                // The limit is 300*1024 = 307200 bytes of encoded text. Larger input, or input
                // that does not unzip, is not stored and the update fails.
                if(data.getBytes().length <= 300*1024) {
                    // A null result means the text could not be unzipped or parsed; the update
                    // then fails without touching the provider.
                    JSONObject zip = JSONUnzipper.unzipBase64String(data);
                    if (zip != null) {
                        records = zip.getJSONArray("GridLayouts");
                    } else {
                        return false;
                    }
                } else {
                    Log.e(TAG, "Zip string exceeds 300 kb and is ignored");
                    return false;
                }
            }
            toDb.put("GridLayouts", records);

            ContentValues values = new ContentValues();
            values.put(LAYOUT_KEY, toDb.toString());

            int rowsUpdated = resolver.update(providers.get(0).uri, values, null,
                    null);

            return rowsUpdated != 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, such as an unzipped object with no GridLayouts array
        // or a first record that is not a string.
        return false;
    }
}
