package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class RTRStoredValueAccountTypeJsonTransformer :
    TypeAdapter<RTRStoredValueAccountType>() {
    /**
     * Writes the wire text, and a null value writes JSON null.
     */
    override fun write(out: JsonWriter?, value: RTRStoredValueAccountType?) {
        out?.value(value?.value)
    }

    /**
     * Unmatched text makes first throw NoSuchElementException, while a null reader returns null.
     */
    override fun read(reader: JsonReader?) =
        reader?.nextString()?.let { textValue ->
            RTRStoredValueAccountType.values()
                .first { it.value == textValue }
        }
}
