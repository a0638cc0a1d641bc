/*
 * Converts balance inquiry requests both ways between RetailerBalanceInquiryRequest and the raw
 * RTRBalanceInquiryRequest, delegating each direction to companion functions of the domain class.
 */
package pl.jaldevan.retailer.converter.balance

import pl.jaldevan.nexo.retailerapi.RTRBalanceInquiryRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerBalanceInquiryRequest

class BalanceInquiryRequestConverter :
    Converter<RetailerBalanceInquiryRequest, RTRBalanceInquiryRequest> {

    override val domainType = RetailerBalanceInquiryRequest::class

    override val rawType = RTRBalanceInquiryRequest::class

    /**
     * Holds no state, so one instance can serve any number of raw-to-domain calls.
     */
    override fun convertRaw(from: RTRBalanceInquiryRequest): RetailerBalanceInquiryRequest {
        return RetailerBalanceInquiryRequest.fromRTRBalanceInquiryRequest(from)
    }

    override fun convertDomain(from: RetailerBalanceInquiryRequest): RTRBalanceInquiryRequest {
        return RetailerBalanceInquiryRequest.toRTRBalanceInquiryRequest(from)
    }
}
