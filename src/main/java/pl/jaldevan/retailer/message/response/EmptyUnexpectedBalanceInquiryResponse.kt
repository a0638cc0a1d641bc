/*
 * A single stateless balance inquiry response whose payment extensions are always null.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions

data object EmptyUnexpectedBalanceInquiryResponse : RetailerBalanceInquiryResponse {

    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
}
