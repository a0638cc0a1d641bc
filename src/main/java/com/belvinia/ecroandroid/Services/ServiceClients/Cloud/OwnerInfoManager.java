/*
 * Reads the "owner" and "name" entries from the Config table of a content provider and combines
 * them into AppInfo.owner. For example, owner "A" and name "B" give "A, B". If neither entry
 * exists, AppInfo.owner is left unchanged. Observers of the VersionInfo URI are then notified.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.Cloud;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.ecroandroid.Application.VersionInfo;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentUriResolver;

public class OwnerInfoManager
{
    /**
     * update the current owner info
     */
    public static void updateOwnerInfo(Context context)
    {
        // Any exception is logged and swallowed. Because the fields are written one at a time,
        // AppInfo.owner may hold only the owner text, and the change notification is skipped.
        try
        {
            ContentResolver contentResolver = context.getContentResolver();
            String owner = getOwnerField(contentResolver, "owner");
            if (owner != null)
               AppInfo.owner = owner;

            String name = getOwnerField(contentResolver, "name");
            // The name is appended to the owner field read above. Without an owner field, the name
            // alone is the owner text.
            if (name != null)
               AppInfo.owner = owner != null ? owner + ", " +name : name;


            contentResolver.notifyChange(ContentUriResolver.getUri(VersionInfo.class), null);
        }
        catch (Exception e)
        {
            // String.valueOf turns a null exception message into the text "null".
            Log.d("VersionInfo", String.valueOf(e.getMessage()));
        }
    }

    private static String getOwnerField(ContentResolver contentResolver, String field)
    {
        Uri uri = Uri.parse("content://com.belvinia.ecroandroid.miniPosProvider/Config");
        String[] projection = {"Value"};
        String selection = "`Name` = ?";

        String[] selectionArgs = {field};
        String sortOrder = null;

        // Selects the Value column of rows whose Name equals the requested field.
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        String result = null;
        if (cursor != null)
        {
            cursor.moveToFirst();
            // Only exactly one matching row yields a value. Zero rows, or duplicate rows, return
            // null.
            if(cursor.getCount() == 1)
               result = cursor.getString(0);

            cursor.close();
        }
        return result;
    }
}
