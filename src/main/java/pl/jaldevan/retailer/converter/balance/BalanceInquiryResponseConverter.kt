/*
 * Converts balance inquiry responses both ways between RetailerBalanceInquiryResponse and the raw
 * RTRBalanceInquiryResponse, delegating each direction to companion functions of the domain class.
 */
package pl.jaldevan.retailer.converter.balance

import pl.jaldevan.nexo.retailerapi.RTRBalanceInquiryResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerBalanceInquiryResponse

class BalanceInquiryResponseConverter :
    Converter<RetailerBalanceInquiryResponse, RTRBalanceInquiryResponse> {

    override val domainType = RetailerBalanceInquiryResponse::class

    override val rawType = RTRBalanceInquiryResponse::class

    /**
     * Holds no state, so one instance can serve any number of raw-to-domain calls.
     */
    override fun convertRaw(from: RTRBalanceInquiryResponse): RetailerBalanceInquiryResponse {
        return RetailerBalanceInquiryResponse.fromRTRBalanceInquiryResponse(from)
    }

    override fun convertDomain(from: RetailerBalanceInquiryResponse): RTRBalanceInquiryResponse {
        return RetailerBalanceInquiryResponse.toRTRBalanceInquiryResponse(from)
    }
}
