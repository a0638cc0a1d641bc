/*
 * Maps RTRComponentType to XML text by value and back by matching that value.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRComponentTypeTransformer : Transform<RTRComponentType> {

    override fun write(value: RTRComponentType?): String {
        // A null value falls back to the name; a null enum becomes an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRComponentType? {
        // Returns null when no constant's value equals the text.
        return RTRComponentType.values().find { it.value == value }
    }
}
