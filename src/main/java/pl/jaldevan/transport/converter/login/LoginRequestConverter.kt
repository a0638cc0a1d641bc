/*
 * Converts login requests in both directions between RetailerLoginRequest and the retailer-API
 * RTRLoginRequest. Each direction is passed to a function called on RetailerLoginRequest.
 */
package pl.jaldevan.transport.converter.login

import pl.jaldevan.nexo.retailerapi.RTRLoginRequest
import pl.jaldevan.transport.domain.request.RetailerLoginRequest
import pl.jaldevan.util.domain.Converter

class LoginRequestConverter : Converter<RetailerLoginRequest, RTRLoginRequest> {

    override val domainType = RetailerLoginRequest::class
    override val retailerType = RTRLoginRequest::class

    /**
     * No mapping happens here, so changes to login fields belong in the RetailerLoginRequest
     * functions.
     */
    override fun convertDomain(from: RetailerLoginRequest) = RetailerLoginRequest.toRTRRetailerLoginRequest(from)

    override fun convertRetailer(from: RTRLoginRequest) = RetailerLoginRequest.fromRTRRetailerLoginRequest(from)
}
