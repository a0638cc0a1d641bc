/*
 * Simple XML text conversion for RTRPaymentType constants.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRPaymentTypeTransformer: Transform<RTRPaymentType> {
    override fun write(value: RTRPaymentType?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRPaymentType? {
        // Matches text against each constant's value field, not its name, so unmatched text reads
        // as null.
        return RTRPaymentType.values().firstOrNull { it.value == value }
    }
}
