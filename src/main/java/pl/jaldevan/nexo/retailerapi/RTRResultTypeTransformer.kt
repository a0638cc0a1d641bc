/*
 * Simple XML Transform for RTRResultType constants.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRResultTypeTransformer: Transform<RTRResultType> {
    override fun write(value: RTRResultType?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRResultType? {
        // Text with no matching value yields null rather than an exception.
        return RTRResultType.values().firstOrNull() { it.value == value }
    }
}
