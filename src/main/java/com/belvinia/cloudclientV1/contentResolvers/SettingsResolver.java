package com.belvinia.cloudclientV1.contentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

// Use for Option settings that can be downloaded as a single JSON object
public class SettingsResolver extends CloudContentResolver {
    /**
     * Column name the provider must accept: a section's whole settings object is stored as one
     * JSON string under it.
     */
    private static final String CONFIG_VALUE = "Value";

    public SettingsResolver() {
    }

    @Override
    public boolean Clear(ContentResolver contentResolver, String url, JSONArray values) {
        return false;
    }

    // The function reads Setting object (not an array of objects) from the CloudClient in the form of JSONObject
    // and updates the related provider.
    @Override
    public boolean Update(ContentResolver contentResolver, String url, JSONArray values) {
        boolean result = true;

        // A failing or missing mandatory section sets the result to false but does not stop the
        // remaining sections. Missing optional sections leave the result unchanged.
        for (ProviderMap.ProviderSection providerSection : ProviderMap.getProviderSections(url)) {
            try {
                // Only the first array element is read. An empty array throws here, is caught, and
                // marks that section failed.
                if (values.getJSONObject(0).has(providerSection.name)) {
                    JSONObject singleObjectSettings = values
                            .getJSONObject(0)
                            .getJSONObject(providerSection.name);

                    if (!Update(contentResolver, providerSection.uri, singleObjectSettings))
                        result = false;

                } else if (providerSection.isMandatory) {
                    result = false;
                }

            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * A null selection updates every row at the uri. Zero updated rows count as failure, and
     * nothing is inserted instead.
     */
    private static boolean Update(ContentResolver cr, Uri uri,JSONObject values) {
        boolean result = true;

        int rowCount;
        try {
            ContentValues cvSettings = new ContentValues();
            // Put all settings for provider in one item named  - Value,
            // containing the serialized JSON string
            cvSettings.put(CONFIG_VALUE, values.toString());
            rowCount = cr.update(uri, cvSettings, null, null);
            if (rowCount == 0) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    // the function checks if we have to fire IPC messages on the CloudService
    @Override
    public boolean ShouldFireConfigUpdateCompleted() {
        return true;
    }
}
