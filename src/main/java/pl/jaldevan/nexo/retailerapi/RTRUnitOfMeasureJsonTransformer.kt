/*
 * Gson adapter that turns an RTRUnitOfMeasure into its value and finds an entry by that value when
 * reading.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class RTRUnitOfMeasureJsonTransformer: TypeAdapter<RTRUnitOfMeasure>() {
    /**
     * A null writer makes this a no-op.
     */
    override fun write(out: JsonWriter?, value: RTRUnitOfMeasure?) {
        out?.value(value?.value)
    }

    /**
     * An unknown string, a JSON null or a null reader yields null.
     */
    override fun read(`in`: JsonReader?): RTRUnitOfMeasure? {
        // The null token is consumed so the reader moves past it.
        if (`in`?.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        // The first entry whose value equals the string wins.
        return `in`?.nextString()?.let { s -> RTRUnitOfMeasure.values().firstOrNull { v -> v.value == s } }
    }
}
