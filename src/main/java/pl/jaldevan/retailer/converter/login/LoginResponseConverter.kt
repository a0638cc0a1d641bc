/*
 * Binds RetailerLoginResponse to RTRLoginResponse. Both conversions call static helpers on
 * RetailerLoginResponse and add no logic, so a round trip keeps exactly what those two helpers
 * carry across.
 */
package pl.jaldevan.retailer.converter.login

import pl.jaldevan.nexo.retailerapi.RTRLoginResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerLoginResponse

class LoginResponseConverter : Converter<RetailerLoginResponse, RTRLoginResponse> {

    override val domainType = RetailerLoginResponse::class
    override val rawType = RTRLoginResponse::class

    override fun convertRaw(from: RTRLoginResponse) =
        RetailerLoginResponse.fromRTRLoginResponse(from)

    override fun convertDomain(from: RetailerLoginResponse) =
        RetailerLoginResponse.toRTRLoginResponse(from)
}
