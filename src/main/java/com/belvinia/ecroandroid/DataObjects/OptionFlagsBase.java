/*
 * Keeps named option flags as byte values in a map, filled from a JSON object whose keys are the
 * flag names. Subclasses hand deserialize a fresh instance of their own type and cast the result
 * back.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

public class OptionFlagsBase {
    protected HashMap<String, Byte> flagMap = new HashMap<String, Byte>();

    public void setFlag(String flagName, byte flagValue) {
        flagMap.put(flagName, flagValue);
    }

    public boolean isFlagSet(String flagName) {
        return flagMap.containsKey(flagName);
    }

    /**
     * Call isFlagSet first: an absent key yields null, which throws NullPointerException when
     * unboxed to byte.
     */
    public byte getFlag(String flagName) {
        return flagMap.get(flagName);
    }

    protected static OptionFlagsBase deserialize(JsonElement json, JsonDeserializationContext context, OptionFlagsBase options) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            options.setFlag(key, jsonObject.get(key).getAsByte());
        }
        return options;
    }
}
