/*
 * Stores received files in the first provider registered for this resolver's name. Each record is
 * a single-key JSON object mapping a file path to Base64 text of a zip archive. The first entry of
 * that archive is read in full, and its bytes go under the path into one ContentValues that is
 * then written with a single update. Clear deletes with an empty string as the only selection
 * argument.
 */
package com.belvinia.PTMSClientV1.ContentResolvers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class ReceivedFilesResolver extends PTMSContentResolver {
    private static final String TAG = "ReceivedFilesResolver";

    public ReceivedFilesResolver(String key) {
        mProviderName = key;
    }

    @Override
    public boolean Clear(@Nullable ContentResolver resolver, @Nullable String key) {
        return Delete(resolver, "");
    }

    private boolean Delete(@NonNull ContentResolver resolver, @NonNull String key) {
        ArrayList<ProviderMap.Provider> providers =
                ProviderMap.getProviderList(mProviderName);
        if (providers == null) {
            Log.d(TAG, "Delete. No provider for " + mProviderName);
            return false;
        }
        return resolver.delete(providers.get(0).uri, null, new String[]{key}) != 0;
    }

    /**
     * Reads the current zip entry in 1024-byte steps until read returns -1 at the entry's end,
     * then returns every byte read.
     */
    public static byte[] readBytesFromZipInputStream(ZipInputStream zipInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int length;
        while ((length = zipInputStream.read(data)) != -1) {
            byteArrayOutputStream.write(data, 0, length);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public boolean Update(@Nullable ContentResolver resolver, @Nullable String key, @Nullable JSONArray records) {
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            for (int n = 0; n < records.length(); n++) {
                // Overwrites the key parameter with the record's first key, so the key passed by
                // the caller is never used.
                key = records.getJSONObject(n).keys().next();
                // Paths ending in a slash name no file and are skipped.
                if (key.endsWith("/")) {
                    Log.e(TAG, "Could not update (not a file):" + key);
                    continue;
                }

                try {
                    byte[] theFile = Base64.decode(records.getJSONObject(n).getString(key), Base64.NO_WRAP);
                    ZipInputStream is = new ZipInputStream(new ByteArrayInputStream(theFile));
                    // Moves to the first zip entry; later entries are never read. If the archive
                    // holds no entry, getNextEntry returns null and reading then yields no bytes.
                    is.getNextEntry();

                    try {
                        values.put(key, readBytesFromZipInputStream(is));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Could not unzip received file contents:" + key);
                    } finally {
                        is.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Could not decode (Base64) received file contents:" + key);
                }
            }

            ArrayList<ProviderMap.Provider> providers =
                    ProviderMap.getProviderList(mProviderName);
            if (providers == null) {
                Log.d(TAG, "Update. No provider for " + mProviderName);
                return false;
            }

            // Runs even when every record was skipped, in which case values is empty.
            int rowsUpdated = resolver.update(
                    providers.get(0).uri, values,
                    null, null);
            result = rowsUpdated != 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
