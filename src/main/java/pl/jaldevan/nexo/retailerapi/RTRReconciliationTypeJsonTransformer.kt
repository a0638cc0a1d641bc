package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class RTRReconciliationTypeJsonTransformer : TypeAdapter<RTRReconciliationType>() {
    override fun write(out: JsonWriter?, value: RTRReconciliationType?) {
        out?.value(value?.value)
    }

    override fun read(reader: JsonReader?): RTRReconciliationType? {
        // Matches the JSON string to the constant with the same value. An unknown code or a JSON
        // null yields null.
        if (reader?.peek() == JsonToken.NULL) {
            reader?.nextNull()
            return null
        }
        return reader?.nextString()?.let { code -> RTRReconciliationType.values().firstOrNull { it.value == code } }
    }
}
