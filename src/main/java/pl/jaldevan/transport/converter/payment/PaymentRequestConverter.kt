/*
 * Converts payment requests both ways between RetailerPaymentRequest and RTRPaymentRequest by
 * handing each direction to a function on RetailerPaymentRequest, and keeps no state of its own.
 */
package pl.jaldevan.transport.converter.payment

import kotlin.reflect.KClass

import pl.jaldevan.nexo.retailerapi.RTRPaymentRequest
import pl.jaldevan.transport.domain.request.RetailerPaymentRequest
import pl.jaldevan.util.domain.Converter

class PaymentRequestConverter : Converter<RetailerPaymentRequest, RTRPaymentRequest> {
    /**
     * A converter set compares against these two class tokens when it looks up a converter by
     * message type.
     */
    override val domainType: KClass<RetailerPaymentRequest> = RetailerPaymentRequest::class
    override val retailerType: KClass<RTRPaymentRequest> = RTRPaymentRequest::class

    override fun convertDomain(from: RetailerPaymentRequest): RTRPaymentRequest {
        return RetailerPaymentRequest.toRTRRetailerPaymentRequest(from)
    }

    override fun convertRetailer(from: RTRPaymentRequest): RetailerPaymentRequest {
        return RetailerPaymentRequest.fromRTRRetailerPaymentRequest(from)
    }
}
