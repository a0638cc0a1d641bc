/*
 * Maps RTRStoredValueAccountType to and from XML attribute text for the Simple framework, using
 * each constant's value text.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRStoredValueAccountTypeTransformer :
    Transform<RTRStoredValueAccountType> {
    override fun write(value: RTRStoredValueAccountType?): String {
        // A null value writes an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRStoredValueAccountType? {
        // Null or unmatched text returns null.
        return RTRStoredValueAccountType.values().firstOrNull { it.value == value }
    }
}
