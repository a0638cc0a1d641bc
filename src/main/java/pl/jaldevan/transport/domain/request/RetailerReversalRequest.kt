/*
 * Converts a reversal request between the nexo retailer-API RTRReversalRequest and the domain
 * RetailerReversalRequest, in both directions. The reversal reason is a String in the domain
 * class, passed through the RTR transformer's write on the way in and read on the way out. Nested
 * transaction and sale data use helper classes inbound and are rebuilt field by field outbound,
 * while amounts, dates, order fields and flags are copied unchanged.
 */
package pl.jaldevan.transport.domain.request

import java.math.BigDecimal

import pl.jaldevan.nexo.retailerapi.RTROriginalPOITransactionCancellation
import pl.jaldevan.nexo.retailerapi.RTRReversalReasonTransformer
import pl.jaldevan.nexo.retailerapi.RTRReversalRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer
import pl.jaldevan.transport.converter.utls.RetailerOriginalPoiTransactionCancellation
import pl.jaldevan.transport.converter.utls.RetailerSaleData

/**
 * Domain form of a reversal in which only originalPoiTransaction and reversalReason are required,
 * and reversalReason holds the transformer's String form of an RTR reversal reason.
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
    val additionalInformation: String? = null
) : RetailerRequest {
    companion object {
        /**
         * Nested objects go through their own from-helpers, and saleData stays null when the
         * source has none.
         */
        fun fromRTRReversalRequest(from: RTRReversalRequest) =
            with(from) {
                RetailerReversalRequest(
                    RetailerOriginalPoiTransactionCancellation.fromRTROriginalPoiTransactionCancellation(originalPoiTransaction),
                    RTRReversalReasonTransformer().write(reversalReason),
                    startDate,
                    forecastedAmount,
                    saleData?.let { RetailerSaleData.fromRTRSaleData(it) },
                    reversedAmount,
                    customerOrder,
                    customerOrderId,
                    openOrderState,
                    currency,
                    additionalInformation
                )
            }

        /**
         * Throws IllegalArgumentException when the transformer cannot read reversalReason back
         * into an RTR reversal reason.
         */
        fun toRTRReversalRequest(from: RetailerReversalRequest) =
            with(from) {
                // Arguments are positional and follow RTRReversalRequest's order, with sale data
                // before the amounts and startDate after the order ids, which differs from this
                // class's order, so reordering either list could silently swap values of the same
                // type.
                RTRReversalRequest(
                    RTROriginalPOITransactionCancellation(
                        saleID = originalPoiTransaction.saleID
                    ),
                    RTRReversalReasonTransformer().read(reversalReason)
                        ?: throw IllegalArgumentException("reversalReason must be a value from RTRReversalReason"),
                    saleData?.let {
                        // Sale data is rebuilt inline, and tokenRequestedType goes back to its RTR
                        // type through the transformer's read.
                        RTRSaleData(
                            saleTransactionID = RTRSaleTransactionID(
                                transactionId = it.saleTransactionID.transactionId,
                                timestamp = it.saleTransactionID.timestamp
                            ),
                            operatorLanguage = it.operatorLanguage,
                            saleReferenceID = it.saleReferenceID,
                            tokenRequestedType = RTRTokenRequestedTypeTransformer().read(it.tokenRequestedType)
                        )
                    },
                    reversedAmount,
                    customerOrder,
                    customerOrderId,
                    startDate,
                    forecastedAmount,
                    openOrderState,
                    currency,
                    additionalInformation
                )
            }
    }
}
