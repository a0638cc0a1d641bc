/*
 * Converts the logout request's maintenance flag between the retailer model and the RTR logout
 * message, in both directions.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTRLogoutRequest
import pl.jaldevan.retailer.RetailerRequest

data class RetailerLogoutRequest(
    val isMaintenanceAllowed: Boolean
) : RetailerRequest {
    companion object {
        /**
         * A missing maintenanceAllowed becomes false, so converting back always sends an explicit
         * false rather than null.
         */
        fun fromRTRLogoutRequest(from: RTRLogoutRequest): RetailerLogoutRequest = RetailerLogoutRequest(
            isMaintenanceAllowed = from.maintenanceAllowed ?: false
        )

        fun toRTRLogoutRequest(from: RetailerLogoutRequest): RTRLogoutRequest = RTRLogoutRequest(
            maintenanceAllowed = from.isMaintenanceAllowed
        )
    }
}
