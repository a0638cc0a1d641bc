/*
 * Failed balance inquiry result; errorCondition and additionalResponse have no defaults, so
 * callers must pass them, even as null.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions

data class FailedRetailerBalanceInquiryResponse(
    val errorCondition: String?,
    val additionalResponse: String?,
    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null,
) : RetailerBalanceInquiryResponse
