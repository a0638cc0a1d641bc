/*
 * Exposes the ECRO database model to other apps as one-column, one-row JSON cursors. Queries
 * return section metadata, compressed section data, stored write errors or the locale, and update
 * and delete pass JSON records to ProcessUpdate. When a write reports errors, they are kept in
 * mErrors under the section name and handed out once, by a later errors query that removes them. A
 * write with no errors notifies observers of its URI instead. Every query first checks that the
 * model is loaded.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinia.androidlib.Json.JSONUnzipper;
import com.belvinia.ecroandroid.Data.ECRODB.ECRODbModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;

public class ConfDataContentProvider extends ContentProvider {
    static final String PROVIDER_NAME = "com.belvinia.ecroandroid.Data.ContentProviders.ConfDataContentProvider";

    /**
     * Column name of every returned cursor, and also the ContentValues key under which update
     * expects compressed JSON.
     */
    public static final String _JSONData = "JSONSTR";

    /**
     * Error arrays from failed writes, keyed by the last path segment of the write URI; an errors
     * query looks them up by path segment 1 of sections/<name>/errors, so both must carry the same
     * section name. Access is synchronized on the map because provider calls can arrive on several
     * binder threads.
     */
    private HashMap<String, JsonArray> mErrors = new HashMap<>();
    static final int MATCH_SECTIONS = 0;
    static final int MATCH_SECTIONS_DATA = 1;
    static final int MATCH_ERRORS = 2;
    static final int MATCH_LOCALE = 3;

    /**
     * Static and only filled in onCreate, which the framework runs before any query reaches this
     * provider.
     */
    static UriMatcher mUriMatcher;

    private static String ECRO_DB_NOT_LOADED = "ECRO DB not loaded. Please start miniPOS first.";

    @Override
    public boolean onCreate() {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(PROVIDER_NAME, "sections", MATCH_SECTIONS);
        // "*" matches exactly one segment, so sectionData/items matches but sectionData/a/b falls
        // to the default branch.
        mUriMatcher.addURI(PROVIDER_NAME, "sectionData/*", MATCH_SECTIONS_DATA);
        mUriMatcher.addURI(PROVIDER_NAME, "sections/*/errors", MATCH_ERRORS);
        mUriMatcher.addURI(PROVIDER_NAME, "locale", MATCH_LOCALE);

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Until the model is loaded, every URI, including unmatched ones, gets this message as a
        // plain uncompressed string in the single cell.
        if (ECRODbModel.Loaded == false)
        {
            return createJsonDataCursor(ECRO_DB_NOT_LOADED);
        }

        JsonElement resultRootElement;

        // ReadSectionData fills this object as an output; an "ecroErrors" array placed in it
        // overrides the returned section data.
        final JsonObject internalReferences_OUTPUT_PARAMETER = new JsonObject();

        switch (mUriMatcher.match(uri)) {
            case MATCH_SECTIONS:
                // Metadata is sent uncompressed, unlike section data.
                final String metadata = ECRODbModel.GetMetadata(selectionArgs).toString();
                return createJsonDataCursor(metadata);
            case MATCH_SECTIONS_DATA:
                resultRootElement = ECRODbModel.ReadSectionData(uri.getLastPathSegment(), internalReferences_OUTPUT_PARAMETER, selectionArgs);
                // When the key is present the result element is discarded: a non-empty error array
                // is returned compressed, and an empty one yields the "null" cell.
                if (internalReferences_OUTPUT_PARAMETER.has("ecroErrors")) {
                    final JsonArray errorsArray = internalReferences_OUTPUT_PARAMETER.get("ecroErrors").getAsJsonArray();
                    if (errorsArray.size() != 0) {
                        final String jsonDataStr = errorsArray.toString();
                        final String compressed = JSONUnzipper.compressJson(jsonDataStr.getBytes());
                        return createJsonDataCursor(compressed);
                    } else {
                        return emptyDataCursor();
                    }
                }

                String jsonData = resultRootElement.toString();

                final String compressed = JSONUnzipper.compressJson(jsonData.getBytes());
                return createJsonDataCursor(compressed);
            case MATCH_ERRORS:
                // For sections/pos/errors, segment 1 is "pos".
                final String section = uri.getPathSegments().get(1);
                final JsonArray array;
                synchronized (mErrors) {
                    // Removing rather than reading makes errors one-shot: a second query for the
                    // same section gets the empty cursor.
                    array = mErrors.remove(section);
                }
                if (array != null) {
                    return createJsonDataCursor(array.toString());
                }

                return emptyDataCursor();
            case MATCH_LOCALE:  // Only one locale
                return createJsonDataCursor("lv");
            default:
                return emptyDataCursor();

        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Unlike update, delete reads its records as plain JSON text from the selection string,
        // not as compressed content values.
        JsonElement jElement = new JsonParser().parse(selection);
        final JsonObject records = jElement.getAsJsonObject();

        final JsonObject internalReferences_OUTPUT_PARAMETER = new JsonObject();

        // Only JsonParseException from the model becomes IllegalArgumentException; other
        // exceptions propagate unchanged.
        try {
            ECRODbModel.ProcessUpdate(records, selectionArgs, internalReferences_OUTPUT_PARAMETER);
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Wrong content values");
        }

        // A non-empty error array parks the errors for a later errors query and returns 0; an
        // empty one notifies observers of this URI and returns 1.
        final JsonArray errorsArray = internalReferences_OUTPUT_PARAMETER.get("ecroErrors").getAsJsonArray();
        if (errorsArray.size() != 0) {
            final String section = uri.getLastPathSegment();
            synchronized (mErrors) { mErrors.put(section, errorsArray); }
            return 0;
        } else {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return 1;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The value is compressed JSON; it is decompressed and must then parse to a JSON object,
        // which is handed to ProcessUpdate like in delete.
        final String compressed = values.get(_JSONData).toString();
        String decompressedData = JSONUnzipper.decompressJson(compressed);

        JsonElement jElement = JsonParser.parseString(decompressedData);
        final JsonObject records = jElement.getAsJsonObject();

        final JsonObject internalReferences_OUTPUT_PARAMETER = new JsonObject();

        try {
            ECRODbModel.ProcessUpdate(records, selectionArgs, internalReferences_OUTPUT_PARAMETER);
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Wrong content values");
        }

        final JsonArray errorsArray = internalReferences_OUTPUT_PARAMETER.get("ecroErrors").getAsJsonArray();
        if (errorsArray.size() != 0) {
            final String section = uri.getLastPathSegment();
            synchronized (mErrors) { mErrors.put(section, errorsArray); }
            return 0;
        } else {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return 1;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Nothing is stored; the request URI is echoed back.
        return uri;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * The cell holds the four-character string "null", not a SQL NULL, so clients must compare the
     * text.
     */
    private Cursor emptyDataCursor() {
        final MatrixCursor cursor = new MatrixCursor(new String[]{_JSONData});
        cursor.addRow(new Object[]{"null"});

        return cursor;
    }

    private Cursor createJsonDataCursor(String jsonString) {
        final MatrixCursor cursor = new MatrixCursor(new String[]{_JSONData});
        cursor.addRow(new Object[]{jsonString});

        return cursor;
    }
}
