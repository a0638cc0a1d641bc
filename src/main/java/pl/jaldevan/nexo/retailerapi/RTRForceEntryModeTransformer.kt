/*
 * Writes RTRForceEntryMode as its value, then name, then an empty string for null; read returns
 * the constant with an exactly equal value, otherwise null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRForceEntryModeTransformer : Transform<RTRForceEntryMode> {
    override fun write(value: RTRForceEntryMode?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTRForceEntryMode? = RTRForceEntryMode.values().find { it.value == value }
}
