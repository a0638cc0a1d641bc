/*
 * Writes a JSON array as text under the given key into the first provider registered for this
 * resolver's name, and deletes rows by key. One class serves several names in ResolverMap, each
 * instance with its own provider list.
 */
package com.belvinia.PTMSClientV1.ContentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;

public class MiniPos extends PTMSContentResolver {
    private static final String TAG = "MiniPos";

    public MiniPos(String key) {
        mProviderName = key;
    }

    @Override
    public boolean Clear(@Nullable ContentResolver resolver, @Nullable String key) {
        ArrayList<ProviderMap.Provider> providers =
                ProviderMap.getProviderList(mProviderName);
        if (providers == null) {
            Log.d(TAG, "Clear. No provider for " + mProviderName);
            // With no provider registered, clearing counts as success, while Update in the same
            // case returns false.
            return true;
        }
        // The key is passed as the only selection argument with a null selection; how it is
        // matched is up to the provider.
        return resolver.delete(providers.get(0).uri, null, new String[]{key}) != 0;
    }

    @Override
    public boolean Update(@Nullable ContentResolver resolver,
                          @Nullable String key, @Nullable JSONArray records) {

        ArrayList<ProviderMap.Provider> providers = ProviderMap.getProviderList(mProviderName);
        if (providers == null) {
            Log.d(TAG, "Update. No provider for " + mProviderName);
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(key, records.toString());
        int rowsUpdated = resolver.update(providers.get(0).uri, values, null,
                null);
        return rowsUpdated != 0;
    }
}
