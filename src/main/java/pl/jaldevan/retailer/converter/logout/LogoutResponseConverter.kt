/*
 * Maps logout responses between the RTR and retailer types. The conversion work lives in static
 * helpers on RetailerLogoutResponse, and this class only names the two KClass values and forwards
 * each call unchanged.
 */
package pl.jaldevan.retailer.converter.logout

import pl.jaldevan.nexo.retailerapi.RTRLogoutResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerLogoutResponse

class LogoutResponseConverter : Converter<RetailerLogoutResponse, RTRLogoutResponse> {

    override val domainType = RetailerLogoutResponse::class
    override val rawType = RTRLogoutResponse::class

    override fun convertRaw(from: RTRLogoutResponse) =
        RetailerLogoutResponse.fromRTRLogoutResponse(from)

    override fun convertDomain(from: RetailerLogoutResponse) =
        RetailerLogoutResponse.toRTRLogoutResponse(from)
}
