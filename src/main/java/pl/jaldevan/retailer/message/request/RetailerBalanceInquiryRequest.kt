/*
 * Represents a balance inquiry keyed by an optional loyalty ID and converts it to and from the RTR
 * balance inquiry request. The loyalty ID decides the shape of the outgoing request: when present
 * it becomes a scanned barcode loyalty account, and when absent the request carries a payment
 * account instead. Extensions are converted in both directions whenever present.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTRBalanceInquiryRequest
import pl.jaldevan.nexo.retailerapi.RTREntryMode
import pl.jaldevan.nexo.retailerapi.RTRIdentificationType
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyAccountID
import pl.jaldevan.nexo.retailerapi.RTRLoyaltyAccountRequest
import pl.jaldevan.retailer.RetailerRequest
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions

data class RetailerBalanceInquiryRequest(
    val loyaltyId: String? = null,
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : RetailerRequest {
    companion object {
        fun fromRTRBalanceInquiryRequest(request: RTRBalanceInquiryRequest): RetailerBalanceInquiryRequest {
            return RetailerBalanceInquiryRequest(
                loyaltyId = if (request.loyaltyAccountRequest?.loyaltyAccountID?.loyaltyId?.isNotEmpty() == true) request.loyaltyAccountRequest?.loyaltyAccountID?.loyaltyId else null,
                marketpayPaymentExtensions = request.marketpayPaymentExtensions?.let {
                    RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(
                        it
                    )
                }
            )
        }

        fun toRTRBalanceInquiryRequest(request: RetailerBalanceInquiryRequest): RTRBalanceInquiryRequest {
            return if (request.loyaltyId != null) {
                // Entry mode and identification type are always set to SCANNED and BARCODE,
                // whatever source the ID came from.
                RTRBalanceInquiryRequest(
                    loyaltyAccountRequest = RTRLoyaltyAccountRequest(
                        loyaltyAccountID = RTRLoyaltyAccountID(
                            entryMode = RTREntryMode.SCANNED,
                            identificationType = RTRIdentificationType.BARCODE,
                            loyaltyId = request.loyaltyId
                        )
                    ),
                    marketpayPaymentExtensions = request.marketpayPaymentExtensions?.toMarketpayPaymentExtensions()
                )
            } else {
                // With no loyalty ID, an empty paymentAccountRequest is set and loyaltyAccountRequest
                // is left out. Extensions are passed on in both branches.
                RTRBalanceInquiryRequest(
                    paymentAccountRequest = "",
                    marketpayPaymentExtensions = request.marketpayPaymentExtensions?.toMarketpayPaymentExtensions()
                )
            }
        }
    }
}
