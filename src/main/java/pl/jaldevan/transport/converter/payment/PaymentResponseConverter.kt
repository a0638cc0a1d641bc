/*
 * Converts payment responses both ways between RetailerPaymentResponse and RTRPaymentResponse by
 * handing each direction to a function on RetailerPaymentResponse, and keeps no state.
 */
package pl.jaldevan.transport.converter.payment

import kotlin.reflect.KClass

import pl.jaldevan.nexo.retailerapi.RTRPaymentResponse
import pl.jaldevan.transport.domain.response.RetailerPaymentResponse
import pl.jaldevan.util.domain.Converter

class PaymentResponseConverter : Converter<RetailerPaymentResponse, RTRPaymentResponse> {
    /**
     * A converter set matches this token, or one of its direct sealed subclasses, when it searches
     * by domain type.
     */
    override val domainType: KClass<RetailerPaymentResponse> = RetailerPaymentResponse::class
    override val retailerType: KClass<RTRPaymentResponse> = RTRPaymentResponse::class

    override fun convertDomain(from: RetailerPaymentResponse): RTRPaymentResponse {
        return RetailerPaymentResponse.toRTRRetailerPaymentResponse(from)
    }

    override fun convertRetailer(from: RTRPaymentResponse): RetailerPaymentResponse {
        return RetailerPaymentResponse.fromRTRRetailerPaymentResponse(from)
    }
}
