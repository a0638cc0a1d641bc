/*
 * Pairs RetailerLoginRequest with RTRLoginRequest for the Converter interface. Each direction is
 * delegated to a static from/to helper on the domain class, so any change to field mapping belongs
 * in those helpers.
 */
package pl.jaldevan.retailer.converter.login

import pl.jaldevan.nexo.retailerapi.RTRLoginRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerLoginRequest

class LoginRequestConverter : Converter<RetailerLoginRequest, RTRLoginRequest> {

    override val domainType = RetailerLoginRequest::class
    override val rawType = RTRLoginRequest::class

    override fun convertRaw(from: RTRLoginRequest) =
        RetailerLoginRequest.fromRTRRetailerLoginRequest(from)

    override fun convertDomain(from: RetailerLoginRequest) =
        RetailerLoginRequest.toRTRRetailerLoginRequest(from)
}
