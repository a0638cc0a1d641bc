/*
 * Maps CRFCardIdentification to and from its string code for Gson, writing the enum's value and
 * reading it back by exact code match.
 */
package pl.jaldevan.nexo.retailerapi.carrefour

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class CRFCardIdentificationJsonTransformer : TypeAdapter<CRFCardIdentification>() {
    override fun write(out: JsonWriter?, value: CRFCardIdentification?) {
        out?.value(value?.value)
    }

    /**
     * Unknown codes and a JSON null yield null, as the XML transformer does.
     */
    override fun read(reader: JsonReader?): CRFCardIdentification? {
        // The null token must be consumed here, because nextString would throw on it.
        if (reader?.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // For example, "81" reads as FIDELITY_CARD.
        return reader
            ?.nextString()
            ?.let {read -> CRFCardIdentification.values().firstOrNull { cardIdentification -> cardIdentification.value == read }}
    }
}
