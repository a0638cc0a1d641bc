/*
 * Wraps an optional admin extension as a retailer request, with companion functions that convert
 * between it and the RTR admin request types.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.admin.AdminRequestExtension
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminRequest
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.retailer.RetailerRequest

data class RetailerAdminRequest(
    val adminExtension: RetailerAdminExtension? = null
) : RetailerRequest {

    companion object {
        fun fromRTRAdminRequest(from: AdminRequestExtension?) = RetailerAdminRequest(
            adminExtension = RetailerAdminExtension.fromAdminRequestExtension(from)
        )
        /**
         * Builds the RTR request from a bare string, not from a RetailerAdminRequest instance.
         */
        fun toRTRAdminRequest(from: String?) = RTRAdminRequest(from)
    }

}
