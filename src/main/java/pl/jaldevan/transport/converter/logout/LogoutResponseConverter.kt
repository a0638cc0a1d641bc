/*
 * Converts logout responses in both directions between RetailerLogoutResponse and the retailer-API
 * RTRLogoutResponse. Each direction is handed to a function called on RetailerLogoutResponse,
 * which holds the field mapping.
 */
package pl.jaldevan.transport.converter.logout

import pl.jaldevan.nexo.retailerapi.RTRLogoutResponse
import pl.jaldevan.transport.domain.response.RetailerLogoutResponse
import pl.jaldevan.util.domain.Converter

class LogoutResponseConverter : Converter<RetailerLogoutResponse, RTRLogoutResponse> {

    /**
     * These KClass values expose the handled type pair at runtime, where the generic arguments are
     * no longer present.
     */
    override val domainType = RetailerLogoutResponse::class
    override val retailerType = RTRLogoutResponse::class

    override fun convertDomain(from: RetailerLogoutResponse) = RetailerLogoutResponse.toRTRLogoutResponse(from)

    override fun convertRetailer(from: RTRLogoutResponse) = RetailerLogoutResponse.fromRTRLogoutResponse(from)
}
