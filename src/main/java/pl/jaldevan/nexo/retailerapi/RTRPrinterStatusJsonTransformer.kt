package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class RTRPrinterStatusJsonTransformer : TypeAdapter<RTRPrinterStatus>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: RTRPrinterStatus?) {
        out?.value(value?.value)
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): RTRPrinterStatus? {
        // A null reader yields null status.
        val value = reader?.nextString() ?: return null
        // Throws NoSuchElementException when the string matches no status value, since there is no
        // fallback.
        return RTRPrinterStatus.values().first { it.value == value }
    }
}
