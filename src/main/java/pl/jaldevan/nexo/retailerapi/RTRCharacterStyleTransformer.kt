/*
 * Lets Simple XML store RTRCharacterStyle by its value string and restore it.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRCharacterStyleTransformer : Transform<RTRCharacterStyle> {

    override fun write(value: RTRCharacterStyle?): String {
        // Falls back to the name, then to an empty string when the enum is null.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRCharacterStyle? {
        // Text matching no value yields null.
        return RTRCharacterStyle.values().find { it.value == value }
    }
}
