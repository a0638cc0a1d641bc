/*
 * Converts RTREventToNotify constants to and from XML text for Simple XML.
 */
package pl.jaldevan.nexo.retailerapi.notification

import org.simpleframework.xml.transform.Transform

internal class RTREventToNotifyTransformer : Transform<RTREventToNotify?> {

    override fun write(value: RTREventToNotify?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTREventToNotify? {
        // Returns the first constant with a matching value, else null.
        return RTREventToNotify.values().firstOrNull { it.value == value }
    }
}
