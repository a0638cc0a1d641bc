/*
 * Converts RTRCharacterHeight to and from XML text through its value property.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRCharacterHeightTransformer : Transform<RTRCharacterHeight> {

    override fun write(value: RTRCharacterHeight?): String {
        // For a null value the name is written; a null enum writes an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRCharacterHeight? {
        // Returns null when the text equals no constant's value.
        return RTRCharacterHeight.values().find { it.value == value }
    }
}
