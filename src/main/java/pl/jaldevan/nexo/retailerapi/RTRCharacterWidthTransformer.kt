/*
 * Maps RTRCharacterWidth to XML text by value and finds it again on read.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRCharacterWidthTransformer : Transform<RTRCharacterWidth> {

    override fun write(value: RTRCharacterWidth?): String {
        // A null value falls back to the name; a null enum gives an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRCharacterWidth? {
        // Returns null if no constant's value equals the text.
        return RTRCharacterWidth.values().find { it.value == value }
    }
}
