/*
 * Gson adapter that writes the transaction type as its wire string and reads it back by exact,
 * case-sensitive comparison, so "activate" would not match.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class RTRStoredValueTransactionTypeJsonTransformer: TypeAdapter<RTRStoredValueTransactionType>() {
    override fun read(reader: JsonReader?): RTRStoredValueTransactionType? {
        if (reader?.peek() == JsonToken.NULL) {
            // Consuming the null token keeps the reader in step for the next value.
            reader.nextNull()
            return null
        }
        val string = reader?.nextString() ?: return null
        // This matches on the wire value. An unknown string or a JSON null yields null.
        return RTRStoredValueTransactionType.values().firstOrNull { string == it.value }
    }
    override fun write(out: JsonWriter?, value: RTRStoredValueTransactionType?) {
        // A null type passes null to value, which Gson writes as JSON null.
        out?.value(value?.value)
    }
}
