/*
 * Converts payment requests between RTRPaymentRequest and RetailerPaymentRequest. Both directions
 * delegate to static helpers on the domain class, so this stateless converter adds no checks or
 * defaults of its own.
 */
package pl.jaldevan.retailer.converter.payment

import pl.jaldevan.nexo.retailerapi.RTRPaymentRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest

class PaymentRequestConverter : Converter<RetailerPaymentRequest, RTRPaymentRequest> {

    override val domainType = RetailerPaymentRequest::class
    override val rawType = RTRPaymentRequest::class

    override fun convertRaw(from: RTRPaymentRequest) =
        RetailerPaymentRequest.fromRTRRetailerPaymentRequest(from)

    override fun convertDomain(from: RetailerPaymentRequest) =
        RetailerPaymentRequest.toRTRRetailerPaymentRequest(from)
}
