/*
 * Simple XML Transform for RTRSaleCapability constants.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRSaleCapabilityTransformer: Transform<RTRSaleCapability> {

    override fun write(value: RTRSaleCapability?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRSaleCapability? {
        // Returns the first constant whose value equals the text, or null when none matches.
        return RTRSaleCapability.values().firstOrNull { it.value == value }
    }

}
