/*
 * Simple XML Transform converting RTRReversalReason constants to and from text.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRReversalReasonTransformer: Transform<RTRReversalReason> {
    override fun write(value: RTRReversalReason?): String {
        // A null constant writes empty text; a null value field falls back to the enum name.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRReversalReason? {
        return RTRReversalReason.values().firstOrNull { it.value == value }
    }
}
