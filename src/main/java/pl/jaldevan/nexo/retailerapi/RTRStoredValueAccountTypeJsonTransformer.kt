/*
 * Lets Gson read and write RTRStoredValueAccountType as its value text rather than the constant
 * name.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class RTRStoredValueAccountTypeJsonTransformer :
    TypeAdapter<RTRStoredValueAccountType>() {
    override fun write(out: JsonWriter?, value: RTRStoredValueAccountType?) {
        // A null value goes through JsonWriter's null-string path, which writes a JSON null.
        out?.value(value?.value)
    }

    /**
     * Unmatched text, a JSON null and a null reader return null.
     */
    override fun read(reader: JsonReader?): RTRStoredValueAccountType? {
        // The null token is consumed here because nextString would not accept it.
        if (reader?.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Matching is exact on value, so "PhoneCard" gives PHONECARD while "PHONECARD" gives null.
        return reader?.nextString()?.let { textValue ->
            RTRStoredValueAccountType.values()
                .firstOrNull { it.value == textValue }
        }
    }
}
