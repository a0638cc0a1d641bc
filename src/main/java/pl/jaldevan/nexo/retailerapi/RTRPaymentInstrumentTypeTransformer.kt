/*
 * Simple XML text conversion for RTRPaymentInstrumentType constants.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRPaymentInstrumentTypeTransformer: Transform<RTRPaymentInstrumentType> {
    override fun write(value: RTRPaymentInstrumentType?): String {
        // A null value field falls back to the enum name; a null constant writes empty text.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRPaymentInstrumentType? {
        return RTRPaymentInstrumentType.values().firstOrNull { it.value == value }
    }
}
