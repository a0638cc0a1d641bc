package com.belvinia.ecroandroid.Services.ServiceClients.Cloud;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.belvinia.androidlib.Android.DeviceInfoCache;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentUriResolver;

/**
 * Utility class to update system version info
 */
public class VersionInfo {

    /**
     * Returns the Value of the Config row with this Name, or null unless exactly one row matches.
     */
    private static String queryConfigValue(ContentResolver resolver, String name) {
        Cursor cursor = resolver.query(Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config"), new String[]{"Value"}, "`Name` = ?", new String[]{name}, null);
        String value = null;
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() == 1) {
                value = cursor.getString(0);
            }
            cursor.close();
        }

        return value;
    }

    public static void updateVersionInfo(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String owner = queryConfigValue(resolver, "owner");
            if (owner != null) {
                DeviceInfoCache.ownerAndName = owner;
            }

            String name = queryConfigValue(resolver, "name");
            if (name != null) {
                // With owner "A" and name "B", ownerAndName becomes "A, B". Without an owner, ", B" is
                // appended to the previous ownerAndName.
                DeviceInfoCache.ownerAndName += ", " + name;
            }

            // Notify observers of the version info URI so they reread the values.
            resolver.notifyChange(ContentUriResolver.getUri(com.belvinia.ecroandroid.Application.VersionInfo.class), null);
        } catch (Exception ex) {
            // Any failure is only logged, so the version info may stay partly updated.
            Log.d("VersionInfo", ex.getMessage());
        }
    }
}
