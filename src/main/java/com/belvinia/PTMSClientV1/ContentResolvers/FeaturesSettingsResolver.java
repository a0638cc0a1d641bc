/*
 * Stores settings that arrive as the first object of a JSON array into the first content provider
 * registered under this resolver's name. The object is written as JSON text under the caller's key
 * in a single update call, and success means the provider reported at least one changed row.
 * Clearing is not supported and always returns false.
 */
package com.belvinia.PTMSClientV1.ContentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesSettingsResolver extends PTMSContentResolver {
    private static final String TAG = "FeaturesSettingsRes";

    public FeaturesSettingsResolver(String key) {
        mProviderName = key;
    }

    @Override
    public boolean Update(@Nullable ContentResolver resolver,
                          @Nullable String key, @Nullable JSONArray records) {
        Log.d(TAG, "Start updating from cloud");
        ArrayList<ProviderMap.Provider> providers = ProviderMap.getProviderList(mProviderName);
        if (providers == null) {
            Log.d(TAG, "Update. No provider for " + mProviderName);
            return false;
        }

        JSONObject data = null;
        try {
            // Only element 0 is read; an empty array or a non-object first entry throws
            // JSONException, which leaves data null so the update returns false.
            data = records.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, e.toString());
        }

        if (data == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(key, data.toString());
        // Selection and arguments are null, so which rows change is left to the provider; a result
        // of 0 is reported as failure.
        int rowsUpdated = resolver.update(providers.get(0).uri, values, null,
                null);
        return rowsUpdated != 0;
    }

    @Override
    public boolean Clear(@Nullable ContentResolver resolver, @Nullable String key) {
        return false;
    }
}
