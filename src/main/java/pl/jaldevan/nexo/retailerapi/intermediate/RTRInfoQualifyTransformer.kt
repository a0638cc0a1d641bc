/*
 * Maps RTRInfoQualify constants to their XML text and back for Simple XML serialization.
 */
package pl.jaldevan.nexo.retailerapi.intermediate

import org.simpleframework.xml.transform.Transform

internal class RTRInfoQualifyTransformer : Transform<RTRInfoQualify?> {

    override fun write(value: RTRInfoQualify?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRInfoQualify? {
        // Unmatched or null text yields null.
        return RTRInfoQualify.values().firstOrNull { it.value == value }
    }
}
