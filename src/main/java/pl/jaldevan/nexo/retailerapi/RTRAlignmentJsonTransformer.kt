/*
 * Gson adapter that writes an RTRAlignment as its value string and reads one back by matching the
 * string against RTRAlignment.values().
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class RTRAlignmentJsonTransformer: TypeAdapter<RTRAlignment>()  {

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter?, t: RTRAlignment?) {
        // A null writer is skipped by the safe call.
        jsonWriter?.value(t?.value)
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader?): RTRAlignment? {
        // An unmatched string or a JSON null yields null.
        if (jsonReader?.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it.
            jsonReader.nextNull()
            return null
        }
        // Matching compares exact strings, so an unrecognized one gives null instead of an
        // exception.
        return (jsonReader?.nextString())?.let { readAlignment->
            RTRAlignment.values().firstOrNull { it.value == readAlignment }
        }
    }
}
