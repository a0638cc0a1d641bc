/*
 * Converts RTRDevice constants to and from XML text for the Simple XML framework.
 */
package pl.jaldevan.nexo.retailerapi.intermediate

import org.simpleframework.xml.transform.Transform

internal class RTRDeviceTransformer : Transform<RTRDevice?> {

    override fun write(value: RTRDevice?): String {
        // A null constant is written as an empty string.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRDevice? {
        return RTRDevice.values().firstOrNull { it.value == value }
    }
}
