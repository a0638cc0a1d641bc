/*
 * Converts payment responses between RTRPaymentResponse and RetailerPaymentResponse by forwarding
 * each call to the matching static helper on RetailerPaymentResponse. The domainType and rawType
 * properties expose the same pair that the generic parameters declare.
 */
package pl.jaldevan.retailer.converter.payment

import pl.jaldevan.nexo.retailerapi.RTRPaymentResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerPaymentResponse

class PaymentResponseConverter : Converter<RetailerPaymentResponse, RTRPaymentResponse> {

    override val domainType = RetailerPaymentResponse::class
    override val rawType = RTRPaymentResponse::class

    override fun convertRaw(from: RTRPaymentResponse) =
        RetailerPaymentResponse.fromRTRRetailerPaymentResponse(from)

    override fun convertDomain(from: RetailerPaymentResponse) =
        RetailerPaymentResponse.toRTRRetailerPaymentResponse(from)
}
