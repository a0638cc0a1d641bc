/*
 * Converts RTRCheckTypeCode to and from XML text using its value property.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRCheckTypeCodeTransformer : Transform<RTRCheckTypeCode> {

    override fun write(value: RTRCheckTypeCode?): String {
        // Writes the name when value is null, and an empty string for a null enum.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRCheckTypeCode? {
        // Text matching no constant yields null.
        return RTRCheckTypeCode.values().find { it.value == value }
    }
}
