/*
 * Keeps one JSON object of named tables, each mapping field names to string values, in
 * AlsJsonDB.txt under the log directory. The constructor loads and parses the file once into
 * memory. Each successful update then rewrites the whole file from that in-memory object. Reads
 * use memory only and return null for anything missing or malformed instead of throwing.
 */
package com.belvinia.alsservice;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlsJsonDatabase {
    private File dbFile = new File(AlsConstants.LOG_DIRECTORY +  "AlsJsonDB.txt");
    /**
     * Stays null when the file is new, empty, unreadable or not a JSON object; reads then return
     * null, and the first write creates it.
     */
    private JSONObject data;

    /**
     * Read and parse failures are only logged, leaving data null instead of failing construction.
     */
    public AlsJsonDatabase() {
        try {
            if (!dbFile.exists()) {
                Log.i("AlsService", "JsonDBWriterReader. Creating json file.");
                dbFile.createNewFile();
            } else {
                String content = readFile(dbFile);
                // An existing but empty file counts as a failure here, so parsing is skipped and
                // data stays null.
                if (content == null || content.isEmpty()) {
                    throw new IOException("JsonDBWriterReader. Cannot not get content from File=AlsJsonDB.txt, or file is empty.");
                }
                data = parseJson(content);
            }
        } catch (IOException e) {
            Log.e("AlsService", e.toString());
        }
    }


    /**
     * Reads the whole file in 1024-char chunks; returns null on an I/O error and an empty string
     * for an empty file.
     */
    private String readFile(File input) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(input))) {
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("AlsService", e.toString());
            return null;
        }
        return stringBuilder.toString();
    }

    private JSONObject parseJson(String input) {
        JSONObject output = null;
        try {
            output = new JSONObject(input);
        } catch (JSONException e) {
            Log.e("AlsService", e.toString());
        }
        return output;
    }

    /**
     * Replaces the file content with the compact serialized object; a write error is only logged,
     * so the caller still reports success.
     */
    private void writeToFile() {
        try (FileWriter file = new FileWriter(dbFile)) {
            file.write(data.toString());
        } catch (IOException e) {
            Log.e("AlsService", e.toString());
        }
    }

    private String[] toStringArray(JSONArray input) throws JSONException {
        ArrayList<String> output = new ArrayList<>();
        for (int i = 0; i < input.length(); i++) {
            output.add(input.getString(i));
        }
        return output.toArray(new String[output.size()]);
    }

    /**
     * A missing table, or a value that is not an object, makes getJSONObject throw; that is logged
     * and null returned, which callers treat as an absent table.
     */
    private JSONObject getTable(String tableName) {
        JSONObject table = null;
        try {
            table = data.getJSONObject(tableName);
        } catch (JSONException e) {
            Log.e("AlsService", e.toString());
        }
        return table;

    }

    /**
     * Needs data to be non-null; the table is put back into data so a newly made table gets
     * attached, and a field of the same name is replaced.
     */
    private void putValue(String tableName, String fieldName, String fieldValue) throws JSONException {
        JSONObject table = getTable(tableName);
        if (table == null) {
            table = new JSONObject();
        }
        table.put(fieldName, fieldValue);
        data.put(tableName, table);
    }

    private void createTable(String tableName, String fieldName, String fieldValue) throws JSONException {
        data = new JSONObject();
        JSONObject table = new JSONObject();
        table.put(fieldName, fieldValue);
        data.put(tableName, table);
    }

    /**
     * Returns true once the in-memory update succeeds; values are stored as strings, so an array
     * field must be passed as JSON array text for getTableArrayValue to read it.
     */
    public boolean addOrUpdateValue(String tableName, String fieldName, String fieldValue) {
        Log.i("AlsService", "JsonDBWriterReader.addOrUpdateValues(), TableName = " + tableName
                + "; FieldName = " + fieldName
                + "; FieldValue = " + fieldValue);
        boolean result = false;
        try {
            if (data == null) {
                createTable(tableName, fieldName, fieldValue);
            } else {
                putValue(tableName, fieldName, fieldValue);
            }
            writeToFile();
            result = true;
        } catch (JSONException e) {
            Log.e("AlsService", e.toString());
        }
        return result;
    }

    public String[] getTableArrayValue(String tableName, String fieldName) {
        Log.i("AlsService", "JsonDBWriterReader.GetTableArrayValueOrNull(), TableName = " + tableName
                + "; FieldName = " + fieldName);
        String[] output = null;

        try {
            if (data == null) return null;
            JSONObject table = getTable(tableName);
            if (table == null) return null;
            // The stored value is turned back into text and reparsed, e.g. the string ["x","y"]
            // yields {"x","y"}; a missing field or non-array text throws, giving null.
            String value = table.get(fieldName).toString();
            JSONArray jsonArray = new JSONArray(value);
            output = toStringArray(jsonArray);
        } catch (JSONException e) {
            Log.e("AlsService", e.toString());
        }
        return output;
    }

    public String getTableValue(String tableName, String fieldName) {
        Log.i("AlsService", "JsonDBWriterReaderGetTableValueOrNull(), TableName = " + tableName
                + "; FieldName = " + fieldName);
        String output = null;

        try {
            if (data == null) return null;
            JSONObject table = getTable(tableName);
            if (table == null) return null;
            output = table.getString(fieldName);
        } catch (JSONException e) {
            Log.e("AlsService", e.toString());
        }
        return output;
    }
}
