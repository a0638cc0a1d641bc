/*
 * Reads one key from a Gson object as a string and removes it, so the caller keeps only the
 * remaining keys; a missing key gives null.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

import com.google.gson.JsonObject;

public class HelperFunctions {
    public static String GetAndRemoveValueFromJson(JsonObject json, String key) {
        if (json.has(key)) {
            String result = json.get(key).getAsString();
            json.remove(key);
            return result;
        } else {
            return null;
        }
    }
}
