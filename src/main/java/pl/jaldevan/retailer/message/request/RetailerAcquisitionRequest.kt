/*
 * Holds a card acquisition request in the retailer-side model and converts it to and from the RTR
 * card acquisition request. Conversion from RTR hands each nested part to that type's own
 * companion converter. Conversion back builds the transaction and amounts objects field by field
 * here.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTRAmountsReq
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionRequest
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionTransaction
import pl.jaldevan.protocol.converter.utls.RetailerAmountsReq
import pl.jaldevan.retailer.RetailerRequest
import pl.jaldevan.retailer.converter.utils.RetailerCardAcquisitionTransaction
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.extensions.toRTR

/**
 * Sale data and the acquisition transaction are required; amounts and extensions default to null
 * and stay null through both conversions.
 */
data class RetailerAcquisitionRequest(
    val saleData: RetailerSaleData,
    val cardAcquisitionTransaction: RetailerCardAcquisitionTransaction,
    val requestedAmount: RetailerAmountsReq? = null,
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : RetailerRequest {
    companion object {
        /**
         * Optional RTR parts are converted only when present, through safe calls, so a missing
         * requestedAmount or extension gives null rather than an empty object.
         */
        fun fromRTRAcquisitionRequest(from: RTRCardAcquisitionRequest): RetailerAcquisitionRequest {
            return RetailerAcquisitionRequest(
                saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                cardAcquisitionTransaction = RetailerCardAcquisitionTransaction.fromRTRCardAcquisitionTransaction(from.cardAcquisitionTransaction),
                requestedAmount = from.requestedAmount?.let { RetailerAmountsReq.fromRTRAmountsReq(it) },
                marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let{RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(it)}
            )
        }

        fun toRTRAcquisitionRequest(from: RetailerAcquisitionRequest): RTRCardAcquisitionRequest {
            // Only customer language, loyalty handling and forced entry modes go into the RTR
            // transaction; a null loyalty type or entry mode list stays null, and an empty list
            // maps to an empty list.
            return RTRCardAcquisitionRequest(
                saleData = from.saleData.toRTRSaleData(),
                cardAcquisitionTransaction = RTRCardAcquisitionTransaction(
                    customerLanguage = from.cardAcquisitionTransaction.customerLanguage,
                    loyaltyHandling = from.cardAcquisitionTransaction.loyaltyHandlingType?.toRTR(),
                    forceEntryMode = from.cardAcquisitionTransaction.forcedEntryMode?.map { it.toRTRForcedEntryMode() }
                ),
                requestedAmount = from.requestedAmount?.let {
                    // Each amount field is copied one to one, so a field added to either amounts
                    // type is not carried over unless it is also added here.
                    RTRAmountsReq(
                        currency = it.currency,
                        requestedAmount = it.requestedAmount,
                        cashBackAmount = it.cashBackAmount,
                        tipAmount = it.tipAmount,
                        paidAmount = it.paidAmount,
                        minimumAmountToDeliver = it.minimumAmountToDeliver,
                        maximumCashBackAmount = it.maximumCashBackAmount,
                        minimumSplitAmount = it.minimumSplitAmount
                    )
                },
                marketpayPaymentExtensions = from.marketpayPaymentExtensions?.toMarketpayPaymentExtensions()
            )
        }
    }

}
