/*
 * Converts logout requests between the retailer API type and this domain type, in either
 * direction.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.RTRLogoutRequest

data class RetailerLogoutRequest(
    /**
     * If the logout is considered to be used for maintenance purposes
     */
    val isMaintenanceAllowed: Boolean
): RetailerRequest {

    companion object {
        /**
         * A null maintenanceAllowed maps to false, so converting back always sends an explicit
         * true or false.
         */
        fun fromRTRLogoutRequest(from: RTRLogoutRequest): RetailerLogoutRequest {
            return RetailerLogoutRequest(
                isMaintenanceAllowed = from.maintenanceAllowed == true
            )
        }

        fun toRTRLogoutRequest(from: RetailerLogoutRequest): RTRLogoutRequest {
            return RTRLogoutRequest(
                maintenanceAllowed = from.isMaintenanceAllowed
            )
        }
    }
}
