/*
 * Converts RTRAlignment to and from XML text by its value property.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRAlignmentTransformer : Transform<RTRAlignment> {

    override fun write(value: RTRAlignment?): String {
        // A null value falls back to the name, and a null enum writes an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRAlignment? {
        // Text matching no constant's value yields null.
        return RTRAlignment.values().find { it.value == value }
    }
}
