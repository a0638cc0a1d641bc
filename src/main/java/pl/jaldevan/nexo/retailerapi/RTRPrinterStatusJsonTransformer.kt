package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class RTRPrinterStatusJsonTransformer : TypeAdapter<RTRPrinterStatus>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: RTRPrinterStatus?) {
        out?.value(value?.value)
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): RTRPrinterStatus? {
        // A null reader or a JSON null yields null status.
        if (reader?.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val value = reader?.nextString() ?: return null
        // A string that matches no status value yields null.
        return RTRPrinterStatus.values().firstOrNull { it.value == value }
    }
}
