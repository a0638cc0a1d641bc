package pl.jaldevan.nexo.retailerapi.carrefour

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class CRFCardIdentificationJsonTransformer : TypeAdapter<CRFCardIdentification>() {
    override fun write(out: JsonWriter?, value: CRFCardIdentification?) {
        // A null constant is written as JSON null.
        out?.value(value?.value)
    }

    /**
     * Unknown codes throw NoSuchElementException from first, whereas the XML transformer returns
     * null.
     */
    override fun read(reader: JsonReader?): CRFCardIdentification? {
        return reader
            ?.nextString()
            ?.let {read -> CRFCardIdentification.values().first { cardIdentification -> cardIdentification.value == read }}
    }
}
