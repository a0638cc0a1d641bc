/*
 * Lets Simple XML write RTRColor as its value string and parse it back.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRColorTransformer : Transform<RTRColor> {

    override fun write(value: RTRColor?): String {
        // Name replaces a null value; a null enum writes an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRColor? {
        // Unmatched text gives null.
        return RTRColor.values().find { it.value == value }
    }
}
