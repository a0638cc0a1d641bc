/*
 * Converts logout requests in both directions between RetailerLogoutRequest and the retailer-API
 * RTRLogoutRequest. Each direction is handed to a function called on RetailerLogoutRequest.
 */
package pl.jaldevan.transport.converter.logout

import pl.jaldevan.nexo.retailerapi.RTRLogoutRequest
import pl.jaldevan.transport.domain.request.RetailerLogoutRequest
import pl.jaldevan.util.domain.Converter

class LogoutRequestConverter : Converter<RetailerLogoutRequest, RTRLogoutRequest> {

    override val domainType = RetailerLogoutRequest::class
    override val retailerType = RTRLogoutRequest::class

    /**
     * Keep this and convertRetailer inverse to each other so that a request survives a round trip.
     */
    override fun convertDomain(from: RetailerLogoutRequest) = RetailerLogoutRequest.toRTRLogoutRequest(from)

    override fun convertRetailer(from: RTRLogoutRequest) = RetailerLogoutRequest.fromRTRLogoutRequest(from)
}
