package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class RTRPaymentInstrumentTypeJsonTransformer : TypeAdapter<RTRPaymentInstrumentType?>() {
    override fun write(out: JsonWriter?, value: RTRPaymentInstrumentType?) {
        out?.value(value?.value)
    }

    /**
     * Matches on the wire value rather than the enum name. An unrecognised string or a JSON null
     * yields null.
     */
    override fun read(reader: JsonReader?): RTRPaymentInstrumentType? {
        if (reader?.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return reader?.nextString()?.let { value -> RTRPaymentInstrumentType.values().firstOrNull { it.value == value } }
    }
}
