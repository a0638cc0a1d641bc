/*
 * Converts RTRCustomerOrderReq to and from XML text through its value property.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

internal class RTRCustomerOrderReqTransformer : Transform<RTRCustomerOrderReq> {

    override fun write(value: RTRCustomerOrderReq?): String {
        // Uses the name for a null value and an empty string for a null enum.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRCustomerOrderReq? {
        // The first constant with an equal value is returned, otherwise null.
        return RTRCustomerOrderReq.values().find { it.value == value }
    }
}
