/*
 * Wraps an optional admin extension as a retailer request and turns a string into an
 * `RTRAdminRequest`.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.admin.AdminRequestExtension
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminRequest
import pl.jaldevan.transport.converter.utls.RetailerAdminExtension

data class RetailerAdminRequest(val adminExtension: RetailerAdminExtension? = null) : RetailerRequest {
    companion object {
        /**
         * A null `from` is passed straight to `fromAdminRequestExtension` unchanged.
         */
        fun fromRTRAdminRequest(from: AdminRequestExtension?) = RetailerAdminRequest(RetailerAdminExtension.fromAdminRequestExtension(from))
        /**
         * Takes a plain string, not a `RetailerAdminRequest`, so `adminExtension` is never read
         * here.
         */
        fun toRTRAdminRequest(from: String?) = RTRAdminRequest(from)
    }

}
