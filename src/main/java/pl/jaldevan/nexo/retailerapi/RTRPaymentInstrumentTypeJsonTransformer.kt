package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class RTRPaymentInstrumentTypeJsonTransformer : TypeAdapter<RTRPaymentInstrumentType?>() {
    override fun write(out: JsonWriter?, value: RTRPaymentInstrumentType?) {
        out?.value(value?.value)
    }

    /**
     * Matches on the wire value rather than the enum name. An unrecognised string makes first()
     * throw NoSuchElementException instead of returning null.
     */
    override fun read(reader: JsonReader?): RTRPaymentInstrumentType? = reader?.nextString()?.let { value ->
        RTRPaymentInstrumentType.values().first { it.value == value }
    }
}
