/*
 * Maps RTRReversalResponse messages into a sealed retailer reversal response and back again. On
 * the way in, the result code chooses the success or error subtype. Each nested structure (sale
 * data, POI data, original transaction, customer order) is converted by its own helper only when
 * present, while the receipt list is always handed to its list converter. On the way out, only the
 * response status, sale data, POI data, reversed amount and payment extensions are passed to the
 * RTRReversalResponse constructor.
 */
package pl.jaldevan.retailer.message.response

import java.math.BigDecimal

import pl.jaldevan.nexo.retailerapi.MarketpayPaymentExtensions
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRPOIData
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRReversalResponse
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.protocol.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerCustomerOrder
import pl.jaldevan.retailer.converter.utils.RetailerOriginalPoiTransactionCancellation
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * Every field is nullable with a null default, so a subtype may supply any subset of them.
 */
sealed class RetailerReversalResponse(
    open val saleData: RetailerSaleData? = null,
    open val poiData: RetailerPOIData? = null,
    open val reversedAmount: BigDecimal? = null,
    open val retailerPaymentReceipt: List<RetailerPaymentReceipt>? = null,
    open val originalPoiTransactionCancellation: RetailerOriginalPoiTransactionCancellation? = null,
    open val customerOrder: RetailerCustomerOrder? = null,
    open val marketpayPaymentExtensions: MarketpayPaymentExtensions? = null
) : RetailerResponse {

    companion object {

        /**
         * Both branches convert the same fields in the same way and differ only in how the extra
         * text is filled.
         */
        fun fromRTRReversalResponse(from: RTRReversalResponse): RetailerReversalResponse =
            when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerReversalResponse(
                    saleData = from.saleData?.let { RetailerSaleData.fromRTRSaleData(it) },
                    poiData = from.poiData?.let { RetailerPOIData.fromRTRPOIData(it) },
                    reversedAmount = from.reversedAmount,
                    additionalResponse = from.response.additionalResponse,
                    retailerPaymentReceipt = RetailerPaymentReceipt.fromRTRPaymentReceiptList(from.paymentReceipt),
                    originalPoiTransactionCancellation = from.originalPoiTransaction?.let { RetailerOriginalPoiTransactionCancellation.fromRTROriginalPoiTransactionCancellation(it) },
                    customerOrder = from.customerOrder?.let { RetailerCustomerOrder.fromRTRCustomerOrder(it) },
                    marketpayPaymentExtensions = from.marketpayPaymentExtensions
                )
                else -> ErrorRetailerReversalResponse(
                    saleData = from.saleData?.let { RetailerSaleData.fromRTRSaleData(it) },
                    poiData = from.poiData?.let { RetailerPOIData.fromRTRPOIData(it) },
                    reversedAmount = from.reversedAmount,
                    additionalExceptionInfo = RTRErrorConditionTypeTransformer().write(from.response.errorCondition)
                        .ifEmpty { null }
                        ?: from.response.additionalResponse,
                    retailerPaymentReceipt = RetailerPaymentReceipt.fromRTRPaymentReceiptList(from.paymentReceipt),
                    originalPoiTransactionCancellation = from.originalPoiTransaction?.let { RetailerOriginalPoiTransactionCancellation.fromRTROriginalPoiTransactionCancellation(it) },
                    customerOrder = from.customerOrder?.let { RetailerCustomerOrder.fromRTRCustomerOrder(it) },
                    marketpayPaymentExtensions = from.marketpayPaymentExtensions
                )
            }

        /**
         * Sale data is converted by the instance's own toRTRSaleData, while POI data is rebuilt
         * here by hand.
         */
        fun toRTRReversalResponse(from: RetailerReversalResponse): RTRReversalResponse =
            RTRReversalResponse(
                response = from.toRTRResponse(),
                saleData = from.saleData?.toRTRSaleData(),
                poiData = from.poiData?.let {
                    // Only the transactionId and timestamp of the POI transaction ID reach the
                    // outgoing RTRPOIData, wrapped in a new RTRSaleTransactionID.
                    RTRPOIData(RTRSaleTransactionID(it.poiTransactionId.transactionId, it.poiTransactionId.timestamp))
                },
                reversedAmount = from.reversedAmount,
                marketpayPaymentExtensions = from.marketpayPaymentExtensions
            )
    }
}
