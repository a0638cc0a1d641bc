/*
 * Simple XML Transform converting RTRReconciliationType constants to and from text.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRReconciliationTypeTransformer: Transform<RTRReconciliationType> {
    override fun write(value: RTRReconciliationType?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRReconciliationType? {
        // The comparison is exact and case-sensitive, so text that differs only in case reads as
        // null.
        return RTRReconciliationType.values().firstOrNull { it.value == value }
    }
}
