/*
 * Builds a logout request; maintenance stays disallowed unless the caller passes true.
 */
package pl.jaldevan.transport.factory

import pl.jaldevan.transport.domain.request.RetailerLogoutRequest

class LogoutRequestFactory : DomainRequestFactory<RetailerLogoutRequest> {
    fun create(isMaintenanceAllowed: Boolean = false): RetailerLogoutRequest {
        return RetailerLogoutRequest(
            isMaintenanceAllowed = isMaintenanceAllowed,
        )
    }
}
