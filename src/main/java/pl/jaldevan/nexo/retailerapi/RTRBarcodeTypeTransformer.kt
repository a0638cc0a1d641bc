/*
 * Maps RTRBarcodeType to XML text by value and back by matching that value.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRBarcodeTypeTransformer : Transform<RTRBarcodeType> {

    override fun write(value: RTRBarcodeType?): String {
        // Name is the fallback for a null value; a null enum writes an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRBarcodeType? {
        // No match gives null.
        return RTRBarcodeType.values().find { it.value == value }
    }
}
