/*
 * Serves as the base for loaders that apply a JSON array of records to a named table and report
 * the outcome as a WriteResult. Subclasses say which table names they know and supply
 * deleteRecords and addOrUpdateRecords. importRecords parses each record with Gson into the given
 * class and splits the records into a delete batch and an add-or-update batch.
 */
package com.belvinia.ecroandroid.Data.db.Json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public abstract class JsonTableBase {
	public abstract boolean isKnownTable(String name);

	public enum WriteResult {
		OK,
		FAIL_TABLE_LOCKED,
		FAIL_NO_TABLE,
		FAIL_UNSUPPORTED_ACTION,
		FAIL_UNEXPECTED_EXCEPTION
	}
	
	public abstract WriteResult loadTable(String tableName, JSONArray records);

	/**
	 * Records that fail to read or parse are printed and skipped. If deleteRecords returns
	 * anything other than OK, addOrUpdateRecords is not called and that result is returned. An
	 * empty array returns OK without calling either method.
	 */
	protected <T> WriteResult importRecords(JSONArray records, Class<T> obj)
	{
		final GsonBuilder builder = new GsonBuilder();

		registerDeserializers(builder, obj);

		Gson deserializer = builder.create();

		ArrayList<T> deletedRecords = new ArrayList<>();
		ArrayList<T> addedOrUpdatedRecords = new ArrayList<>();
		for (int i = 0; i < records.length(); ++i) {
			try {
				JSONObject jsonObj = records.getJSONObject(i);

				// a record with a non-empty "deleted" field is removed, any other one is added or updated
				boolean deleted = false;
				try {
					String tmp = jsonObj.getString("deleted");
					deleted = tmp != null && tmp.length() != 0;
				} catch (JSONException ex) {
					// no "deleted" field
				}

				final T entity = deserializer.fromJson(jsonObj.toString(), obj);

				if (deleted)
					deletedRecords.add(entity);
				else
					addedOrUpdatedRecords.add(entity);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		WriteResult result = WriteResult.OK;

		if (deletedRecords.size() > 0)
			result = deleteRecords(deletedRecords);

		if (result == WriteResult.OK && addedOrUpdatedRecords.size() > 0)
			result = addOrUpdateRecords(addedOrUpdatedRecords);

		return result;
	}

	protected abstract <T> WriteResult deleteRecords(ArrayList<T> arrayList);

	protected abstract <T> WriteResult addOrUpdateRecords(ArrayList<T> arrayList);
	/**
	 * This hook lets subclasses register Gson deserializers before the builder is created; by
	 * default it does nothing.
	 */
	protected <T> void registerDeserializers(GsonBuilder builder, Class<T> obj) {}
}
