package pl.jaldevan.nexo.retailerapi

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class RTRUnitOfMeasureJsonTransformer: TypeAdapter<RTRUnitOfMeasure>() {
    override fun write(out: JsonWriter?, value: RTRUnitOfMeasure?) {
        out?.value(value?.value)
    }

    /**
     * An unknown string makes first() throw NoSuchElementException; a null reader yields null.
     */
    override fun read(`in`: JsonReader?): RTRUnitOfMeasure? = `in`?.nextString()?.let { s ->
        RTRUnitOfMeasure.values().first { v ->  v.value == s }
    }
}
