/*
 * Writes an RTREntryMode as its value, falling back to name or an empty string; reading returns
 * the constant whose value matches, otherwise null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTREntryModeTransformer : Transform<RTREntryMode> {
    override fun write(value: RTREntryMode?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTREntryMode? = RTREntryMode.values().find { it.value == value }
}
