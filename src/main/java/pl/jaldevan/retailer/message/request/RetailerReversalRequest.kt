/*
 * Converts reversal requests between the RTR retailer API model and a flatter retailer-side data
 * class, in both directions. The inbound path runs each nested object through its own converter
 * and stores the reversal reason as a string. It keeps only the customer order's additional
 * information, and uses its currency when no top-level currency is given. The outbound path parses
 * the reason back and rebuilds the original transaction, but sends no customer order.
 */
package pl.jaldevan.retailer.message.request

import java.math.BigDecimal

import pl.jaldevan.nexo.retailerapi.RTROriginalPOITransaction
import pl.jaldevan.nexo.retailerapi.RTRReversalReasonTransformer
import pl.jaldevan.nexo.retailerapi.RTRReversalRequest
import pl.jaldevan.retailer.RetailerRequest
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerOriginalPoiTransactionCancellation
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * The reversal reason is kept as the string that RTRReversalReasonTransformer writes.
 * customerOrder holds only the RTR customer order's additionalInformation text, not the whole
 * order.
 */
data class RetailerReversalRequest(
    val originalPoiTransaction: RetailerOriginalPoiTransactionCancellation,

    val reversalReason: String,
    val startDate: String? = null,
    val forecastedAmount: BigDecimal? = null,
    val saleData: RetailerSaleData? = null,
    val reversedAmount: BigDecimal? = null,
    val customerOrder: String? = null,
    val customerOrderId: String? = null,
    val openOrderState: Boolean? = null,
    val currency: String? = null,
    val additionalInformation: String? = null,

    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
) : RetailerRequest {
    companion object {
        /**
         * Top-level currency wins. For example, a null currency with a customer order currency of
         * "EUR" gives "EUR", and if both are null the result is null.
         */
        fun fromRTRReversalRequest(from: RTRReversalRequest) = RetailerReversalRequest(
            originalPoiTransaction = RetailerOriginalPoiTransactionCancellation.fromRTROriginalPoiTransactionCancellation(from.originalPoiTransaction),
            reversalReason = RTRReversalReasonTransformer().write(from.reversalReason),
            startDate = from.startDate,
            forecastedAmount = from.forecastedAmount,
            saleData = from.saleData?.let { RetailerSaleData.fromRTRSaleData(it) },
            reversedAmount = from.reversedAmount,
            customerOrder = from.customerOrder?.additionalInformation,
            customerOrderId = from.customerOrderId,
            openOrderState = from.openOrderState,
            currency = from.currency ?: from.customerOrder?.currency,
            additionalInformation = from.additionalInformation,
            marketpayPaymentExtensions = from.marketpayPaymentExtensions?.let {
                // Converted only when present, so a null extension stays null.
                RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(it)
            },
        )

        /**
         * Throws IllegalArgumentException when the reason string cannot be read back, and a
         * NullPointerException from the non-null assertion when originaPoiTransactionId is null.
         * customerOrder is always null here, so a round trip does not restore it.
         */
        @Throws(IllegalArgumentException::class)
        fun toRTRReversalRequest(from: RetailerReversalRequest) = RTRReversalRequest(
            originalPoiTransaction = RTROriginalPOITransaction(
                saleID = from.originalPoiTransaction.saleID,
                poiTransactionId = from.originalPoiTransaction.originaPoiTransactionId!!.toRTRPOITransactionID()
            ),
            reversalReason = RTRReversalReasonTransformer().read(from.reversalReason)
                ?: throw IllegalArgumentException("reversalReason must be a value from RTRReversalReason"),
            startDate = from.startDate,
            forecastedAmount = from.forecastedAmount,
            saleData = from.saleData?.toRTRSaleData(),
            reversedAmount = from.reversedAmount,
            customerOrder = null,
            customerOrderId = from.customerOrderId,
            openOrderState = from.openOrderState,
            currency = from.currency,
            additionalInformation = from.additionalInformation,
            marketpayPaymentExtensions = from.marketpayPaymentExtensions?.toMarketpayPaymentExtensions(),
        )
    }
}
