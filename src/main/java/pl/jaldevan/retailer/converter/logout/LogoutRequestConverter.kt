/*
 * Binds RetailerLogoutRequest to RTRLogoutRequest for the Converter interface. Raw-to-domain and
 * domain-to-raw conversion each go straight through a static helper on RetailerLogoutRequest; this
 * class holds no state.
 */
package pl.jaldevan.retailer.converter.logout

import pl.jaldevan.nexo.retailerapi.RTRLogoutRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerLogoutRequest

class LogoutRequestConverter : Converter<RetailerLogoutRequest, RTRLogoutRequest> {

    override val domainType = RetailerLogoutRequest::class
    override val rawType = RTRLogoutRequest::class

    override fun convertRaw(from: RTRLogoutRequest) =
        RetailerLogoutRequest.fromRTRLogoutRequest(from)

    override fun convertDomain(from: RetailerLogoutRequest) =
        RetailerLogoutRequest.toRTRLogoutRequest(from)
}
