/*
 * Base provider that writes JSON table data through a JsonDbWriter supplied by each subclass;
 * query, insert and getType do nothing and return null. update takes the table name from the first
 * content-values key and passes the JSON array stored under it to the writer. delete clears one
 * table named in selectionArgs[0] or, with no args, all tables. Both return 1 when the writer
 * reports OK and 0 otherwise.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinia.ecroandroid.Data.db.Json.JsonDbWriter;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class DbProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final JsonDbWriter jsonDbWriter = getJsonDbWriter();

        // A null array clears everything, while an empty array touches no table and returns 0.
        if (selectionArgs == null) {
            //clear all tables
            JsonDbWriter.UpdateTableResult status = jsonDbWriter.clearAllTables();
            if (status == JsonDbWriter.UpdateTableResult.OK) {
                return 1;
            }
        } else {
            if (selectionArgs.length > 0) {
                String tableName = selectionArgs[0];

                // An unsupported name throws instead of returning 0, so a wrong URI or table shows
                // up as an exception.
                if (!jsonDbWriter.supportsTable(tableName)) {
                    throw new IllegalArgumentException("Can't clear unsupported table: '" + tableName + "'. Probably Wrong URI: " + uri);
                }

                JsonDbWriter.UpdateTableResult status = jsonDbWriter.clearTable(tableName);
                if (status == JsonDbWriter.UpdateTableResult.OK) {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Only the first key of the set is used; with several keys the one taken depends on the
        // set's iteration order, and empty values throw from next().
        String tableName = contentValues.keySet().iterator().next();
        final JsonDbWriter jsonDbWriter = getJsonDbWriter();

        if (!jsonDbWriter.supportsTable(tableName)) {
            throw new IllegalArgumentException("Unsupported table: '" + tableName + "'. Probably Wrong URI: " + uri);
        }

        JSONArray items;
        try {
            final String value = contentValues.getAsString(tableName);
            // The value must parse as a JSON array such as "[{...},{...}]"; a parse failure
            // becomes IllegalArgumentException.
            items = new JSONArray(value);

            JsonDbWriter.UpdateTableResult updateTableResult = jsonDbWriter.updateTable(tableName, items);
            if (updateTableResult == JsonDbWriter.UpdateTableResult.OK) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Wrong content values");
        }

        return 0;
    }

    /**
     * Called on each delete and update; both subclasses shown return a new writer each time.
     */
    protected abstract JsonDbWriter getJsonDbWriter();

}
