/*
 * Base type for resolvers that push received data into Android content providers. Each subclass is
 * bound to a provider name that is looked up in ProviderMap, and the code here only ever uses the
 * first provider in that list.
 */
package com.belvinia.PTMSClientV1.ContentResolvers;

import android.content.ContentResolver;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;

public abstract class PTMSContentResolver {
    protected String mProviderName;
    private static final String TAG = "PTMSContentResolver";

    public abstract boolean Update(@Nullable ContentResolver resolver,
                                   @Nullable String key, @Nullable JSONArray records);

    public abstract boolean Clear(@Nullable ContentResolver resolver,
                                  @Nullable String key);

    public boolean ClearAll(@Nullable ContentResolver resolver) {
        ArrayList<ProviderMap.Provider> providers =
                ProviderMap.getProviderList(mProviderName);
        if (providers == null) {
            Log.d(TAG, "ClearAll. No provider for " + mProviderName);
            return true;
        }

        // A null selection asks the provider to delete all rows; success means at least one row
        // was deleted, so an already empty table reports false.
        return resolver.delete(providers.get(0).uri, null, null) != 0;
    }

    public String getName() {
        return mProviderName == null ? "" : mProviderName;
    }
}
