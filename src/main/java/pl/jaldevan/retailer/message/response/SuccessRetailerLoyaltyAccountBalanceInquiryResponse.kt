/*
 * Successful balance inquiry reply for a loyalty account, with balance and currency kept as
 * strings.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyAccount
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions

/**
 * loyaltyAccount is required here, unlike the optional payment extensions.
 */
data class SuccessRetailerLoyaltyAccountBalanceInquiryResponse(
    override val balance: String,
    override val currency: String,
    val loyaltyAccount: RetailerLoyaltyAccount,
    override val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : SuccessRetailerBalanceInquiryResponse
