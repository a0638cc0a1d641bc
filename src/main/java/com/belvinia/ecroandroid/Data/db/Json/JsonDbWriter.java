/*
 * Base for writers that apply a JSON array of rows to a named local table and report the outcome
 * as an UpdateTableResult. Subclasses decide which table names exist and how to clear them.
 * parseJsonAndUpdateTable splits the array into rows to delete and rows to insert or update. It
 * turns each object into the record class with a Gson set up by registerTypeAdapters, then hands
 * each non-empty batch to the subclass's deleteRecords and addOrUpdateRecords, in that order.
 */
package com.belvinia.ecroandroid.Data.db.Json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonDbWriter {

    public enum UpdateTableResult
    {
        OK,
        FAIL_TABLE_LOCKED,
        FAIL_NO_TABLE,
        FAIL_UNSUPPORTED_ACTION,
        FAIL_UNEXPECTED_EXCEPTION
    }

    public abstract boolean supportsTable(final String tableName);
    public abstract UpdateTableResult clearAllTables();
    public abstract UpdateTableResult clearTable(final String tableName);
    public abstract UpdateTableResult updateTable(final String tableName, final JSONArray jArr);

    /**
     * Tells clearAllTables whether to keep going: a missing table or an unsupported clear counts
     * as success, while a locked table or an unexpected exception stops the loop.
     */
    protected boolean isClearAllResultOk(final UpdateTableResult result)
    {
        switch (result)
        {
            case OK:
            case FAIL_NO_TABLE:
            case FAIL_UNSUPPORTED_ACTION:
                return true;
        }

        return false;
    }

    /**
     * Builds a new Gson on every call so that adapters registered for this recordType apply.
     */
    protected <T> UpdateTableResult parseJsonAndUpdateTable(final JSONArray jArr, final Class<T> recordType)
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        registerTypeAdapters(gsonBuilder, recordType);
        Gson gson = gsonBuilder.create();
        ArrayList<T> deletedRecords = new ArrayList<>();
        ArrayList<T> addOrUpdateRecords = new ArrayList<>();

        for (int index = 0; index < jArr.length(); index++)
        {
            try
            {
                JSONObject obj = jArr.getJSONObject(index);

                boolean isDeletedRecord;

                // An object with no deleted key throws JSONException and stays an add or update
                // row; any non-empty value marks deletion, so "deleted":"1" goes to deletedRecords
                // and "deleted":"" does not.
                try
                {
                    isDeletedRecord = obj.getString("deleted") != null
                            && obj.getString("deleted").length() != 0;
                } catch (JSONException e)
                {
                    isDeletedRecord = false;
                }

                T record = gson.fromJson(obj.toString(), recordType);

                if (isDeletedRecord)
                {
                    deletedRecords.add(record);
                }
                else
                {
                    addOrUpdateRecords.add(record);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        UpdateTableResult result = UpdateTableResult.OK;

        // Deletes run before inserts, and a failed delete skips the insert batch and returns the
        // delete's result. Empty batches are never passed on, so subclasses may read the first
        // element.
        if (deletedRecords.size() > 0)
        {
            result = deleteRecords(deletedRecords);
        }

        if (result == UpdateTableResult.OK && addOrUpdateRecords.size() > 0)
        {
            result = addOrUpdateRecords(addOrUpdateRecords);
        }

        return result;
    }

    /**
     * override this method to register type adapters
     */
    protected <T> void registerTypeAdapters(GsonBuilder gsonBuilder, Class<T> cls) { }
    /**
     * Each list passed here holds at least one record, and every record is of the recordType
     * class.
     */
    protected abstract <T> UpdateTableResult deleteRecords(final ArrayList<T> records);
    protected abstract <T> UpdateTableResult addOrUpdateRecords(final ArrayList<T> records);
}
