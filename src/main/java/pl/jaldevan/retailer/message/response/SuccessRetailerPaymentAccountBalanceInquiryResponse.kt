/*
 * Successful balance inquiry reply for a payment account, with balance and currency kept as
 * strings.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPaymentInstrumentData

/**
 * paymentInstrumentData takes the place of the loyalty account used by the sibling reply type.
 */
data class SuccessRetailerPaymentAccountBalanceInquiryResponse(
    override val balance: String,
    override val currency: String,
    val paymentInstrumentData: RetailerPaymentInstrumentData,
    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : SuccessRetailerBalanceInquiryResponse
