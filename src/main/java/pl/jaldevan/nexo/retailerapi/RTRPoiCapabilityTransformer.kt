/*
 * Simple XML Transform mapping RTRPoiCapability constants to and from text.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRPoiCapabilityTransformer: Transform<RTRPoiCapability> {

    override fun write(value: RTRPoiCapability?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRPoiCapability? {
        // Linear search over all constants; the first whose value equals the text wins.
        return RTRPoiCapability.values().firstOrNull { it.value == value }
    }
}
