/*
 * Converts login responses in both directions between RetailerLoginResponse and the retailer-API
 * RTRLoginResponse. Each direction is handed to a function called on RetailerLoginResponse.
 */
package pl.jaldevan.transport.converter.login

import pl.jaldevan.nexo.retailerapi.RTRLoginResponse
import pl.jaldevan.transport.domain.response.RetailerLoginResponse
import pl.jaldevan.util.domain.Converter

class LoginResponseConverter : Converter<RetailerLoginResponse, RTRLoginResponse> {

    /**
     * The type pair is kept as KClass values because the generic parameters are erased at runtime.
     */
    override val domainType = RetailerLoginResponse::class
    override val retailerType = RTRLoginResponse::class

    override fun convertDomain(from: RetailerLoginResponse) = RetailerLoginResponse.toRTRLoginResponse(from)

    override fun convertRetailer(from: RTRLoginResponse) = RetailerLoginResponse.fromRTRLoginResponse(from)
}
