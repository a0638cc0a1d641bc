/*
 * Holds a card acquisition request, and its companion functions convert it to and from
 * RTRCardAcquisitionRequest. Reading passes each part to the matching Retailer helper, while
 * writing builds the RTR objects directly. The two optional parts, the requested amount and the
 * payment extensions, stay null in both directions when they are absent.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.MarketpayPaymentExtensions
import pl.jaldevan.nexo.retailerapi.RTRAmountsReq
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionRequest
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionTransaction
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.transport.converter.utls.RetailerAmountsReq
import pl.jaldevan.transport.converter.utls.RetailerCardAcquisitionTransaction
import pl.jaldevan.transport.converter.utls.RetailerMarketpayPaymentExtensions
import pl.jaldevan.transport.converter.utls.RetailerSaleData

data class RetailerAcquisitionRequest(
    val saleData: RetailerSaleData,
    val cardAcquisitionTransaction: RetailerCardAcquisitionTransaction,
    val requestedAmount: RetailerAmountsReq? = null,
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : RetailerRequest {
    companion object {

        /**
         * The nullable parts go through let, so a missing requestedAmount or
         * marketpayPaymentExtensions gives null and the helper is not called.
         */
        fun fromRTRAcquisitionRequest(from: RTRCardAcquisitionRequest) = RetailerAcquisitionRequest(
            saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
            cardAcquisitionTransaction = RetailerCardAcquisitionTransaction.fromRTRCardAcquisitionTransaction(
                from.cardAcquisitionTransaction
            ),
            requestedAmount = from.requestedAmount?.let { RetailerAmountsReq.fromRTRAmountsReq(it) },
            marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(it)
            }
        )

        fun toRTRAcquisitionRequest(from: RetailerAcquisitionRequest) = RTRCardAcquisitionRequest(
            saleData = RTRSaleData(
                saleTransactionID = RTRSaleTransactionID(
                    transactionID = from.saleData.saleTransactionID.transactionId,
                    timestamp = from.saleData.saleTransactionID.timestamp,
                )
            ),
            cardAcquisitionTransaction = RTRCardAcquisitionTransaction(
                customerLanguage = from.cardAcquisitionTransaction.customerLanguage
            ),
            requestedAmount = from.requestedAmount?.let {
                // Inside let, from.requestedAmount is smart-cast to non-null because it is a val
                // of a data class in the same module; it refers to the same object as it, so every
                // amount field comes from one source.
                RTRAmountsReq(
                    currency = from.requestedAmount.currency,
                    requestedAmount = from.requestedAmount.requestedAmount,
                    cashBackAmount = it.cashBackAmount,
                    tipAmount = it.tipAmount,
                    paidAmount = it.paidAmount,
                    minimumAmountToDeliver = it.minimumAmountToDeliver,
                    maximumCashBackAmount = it.maximumCashBackAmount,
                    minimumSplitAmount = it.minimumSplitAmount
                )
            },
            marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                // Only merchantOption is copied into the extensions.
                MarketpayPaymentExtensions(
                    merchantOption = from.marketpayPaymentExtensions.merchantOption
                )
            }
        )

    }
}
