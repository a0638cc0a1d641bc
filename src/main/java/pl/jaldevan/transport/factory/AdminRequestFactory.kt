/*
 * Builds RetailerAdminRequest objects from an admin extension.
 */
package pl.jaldevan.transport.factory

import pl.jaldevan.transport.converter.utls.RetailerAdminExtension
import pl.jaldevan.transport.domain.request.RetailerAdminRequest

class AdminRequestFactory : DomainRequestFactory<RetailerAdminRequest> {

    /**
     * A null extension goes straight to the request constructor without any check.
     */
    fun create(adminExtension: RetailerAdminExtension?): RetailerAdminRequest {
        return RetailerAdminRequest(adminExtension)
    }
}
