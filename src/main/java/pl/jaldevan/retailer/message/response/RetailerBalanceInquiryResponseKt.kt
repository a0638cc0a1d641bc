/*
 * Holds the two branches used by RetailerBalanceInquiryResponse.fromRTRBalanceInquiryResponse. On
 * success, a loyalty account status is checked before a payment account status, and a message with
 * neither becomes the data-less EmptyUnexpectedBalanceInquiryResponse. A missing balance or
 * currency becomes an empty string. On failure, the error condition is kept as text, and both the
 * additional response and the extensions are carried over.
 */
@file:JvmName("RetailerBalanceInquiryResponseKt")

package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRBalanceInquiryResponse
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyAccount
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPaymentInstrumentData

internal fun convertSuccessRTRBalanceInquiryResponse(from: RTRBalanceInquiryResponse): RetailerBalanceInquiryResponse =
    when {
        // If both statuses are present, the loyalty branch wins and the payment account status is
        // ignored.
        from.loyaltyAccountStatus != null -> {
            SuccessRetailerLoyaltyAccountBalanceInquiryResponse(
                balance = from.loyaltyAccountStatus?.currentBalance ?: "",
                currency = from.loyaltyAccountStatus?.currency ?: "",
                loyaltyAccount = RetailerLoyaltyAccount.fromRTRLoyaltyAccount(from.loyaltyAccountStatus!!.loyaltyAccount),
                marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                    RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(
                        it
                    )
                }
            )
        }

        from.paymentAccountStatus != null -> {
            SuccessRetailerPaymentAccountBalanceInquiryResponse(
                balance = from.paymentAccountStatus?.currentBalance ?: "",
                currency = from.paymentAccountStatus?.currency ?: "",
                paymentInstrumentData = RetailerPaymentInstrumentData.fromRTRPaymentInstrumentData(from.paymentAccountStatus!!.paymentInstrumentData),
                marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                    RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(
                        it
                    )
                }
            )
        }

        else -> {
            // A singleton with no fields, which maps back to a bare FAILURE response.
            EmptyUnexpectedBalanceInquiryResponse
        }
    }

internal fun convertFailedRTRBalanceInquiryResponse(from: RTRBalanceInquiryResponse): FailedRetailerBalanceInquiryResponse {
    // Renders the RTR error condition as text, which is the form
    // FailedRetailerBalanceInquiryResponse stores.
    val failedErrorCondition = RTRErrorConditionTypeTransformer().write(from.response.errorCondition)
    // An empty text becomes null, so toRTRBalanceInquiryResponse later skips reading an error
    // condition back.
    return FailedRetailerBalanceInquiryResponse(
        errorCondition = failedErrorCondition.ifEmpty { null },
        additionalResponse = from.response.additionalResponse,
        marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
            RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(
                it
            )
        }
    )
}
