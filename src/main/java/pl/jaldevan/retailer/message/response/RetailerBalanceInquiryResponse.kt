/*
 * Converts balance inquiry responses between the RTR message model and a sealed retailer-side
 * hierarchy, in both directions. On the way in, the RTR result decides the branch: SUCCESS goes to
 * convertSuccessRTRBalanceInquiryResponse and every other result goes to
 * convertFailedRTRBalanceInquiryResponse. On the way out, the concrete subtype decides the RTR
 * result: the empty and failed variants become FAILURE, and each success variant becomes SUCCESS
 * with either a loyalty account status or a payment account status filled.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRBalanceInquiryResponse
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyAccountStatus
import pl.jaldevan.nexo.retailerapi.RTRPaymentAccountStatus
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerLoyaltyAccount
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPaymentInstrumentData

sealed interface RetailerBalanceInquiryResponse : RetailerResponse {

    /**
     * Shared by every subtype; it is null when the incoming RTR message had no Marketpay
     * extensions.
     */
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions?

    companion object {
        fun fromRTRBalanceInquiryResponse(
            from: RTRBalanceInquiryResponse
        ): RetailerBalanceInquiryResponse {
            // Any result other than SUCCESS, such as FAILURE, produces a failed variant.
            return when (from.response.result) {
                RTRResultType.SUCCESS -> convertSuccessRTRBalanceInquiryResponse(from)
                else -> convertFailedRTRBalanceInquiryResponse(from)
            }
        }

        fun toRTRBalanceInquiryResponse(
            from: RetailerBalanceInquiryResponse
        ): RTRBalanceInquiryResponse {
            // This is an exhaustive match over the sealed hierarchy with no else branch, so adding
            // a new subtype will not compile until it gets a branch here.
            return when (from) {
                is EmptyUnexpectedBalanceInquiryResponse -> RTRBalanceInquiryResponse(
                    response = RTRResponse(result = RTRResultType.FAILURE)
                )

                is FailedRetailerBalanceInquiryResponse -> RTRBalanceInquiryResponse(
                    response = RTRResponse(
                        result = RTRResultType.FAILURE,
                        errorCondition = from.errorCondition?.let {
                            // Turns the stored text form back into an RTR error condition; when
                            // errorCondition is null, no error condition is set.
                            RTRErrorConditionTypeTransformer().read(
                                it
                            )
                        }
                    )
                )

                is SuccessRetailerBalanceInquiryResponse -> when (from) {
                    is SuccessRetailerLoyaltyAccountBalanceInquiryResponse -> RTRBalanceInquiryResponse(
                        response = RTRResponse(
                            result = RTRResultType.SUCCESS
                        ),
                        loyaltyAccountStatus = RTRLoyaltyAccountStatus(
                            loyaltyAccount = RetailerLoyaltyAccount.toRTRLoyaltyAccount(
                                from.loyaltyAccount
                            ),
                            currentBalance = from.balance,
                            currency = from.currency
                        )
                    )

                    is SuccessRetailerPaymentAccountBalanceInquiryResponse -> RTRBalanceInquiryResponse(
                        response = RTRResponse(
                            result = RTRResultType.SUCCESS
                        ),
                        paymentAccountStatus = RTRPaymentAccountStatus(
                            currentBalance = from.balance,
                            currency = from.currency,
                            paymentInstrumentData = RetailerPaymentInstrumentData.toRTRPaymentInstrumentData(
                                from.paymentInstrumentData
                            )
                        )
                    )
                }
            }
        }
    }
}
