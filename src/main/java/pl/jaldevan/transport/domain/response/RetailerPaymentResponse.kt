/*
 * Converts payment responses between the RTR model and the internal hierarchy. Inbound, the result
 * code picks the subtype, and sale data, POI data and the receipt list are converted for both. The
 * error subtype also receives the RTR additional response text. Outbound, the subtype sets the
 * result code, and the transaction identifiers and receipts are rebuilt.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRCustomerOrder
import pl.jaldevan.nexo.retailerapi.RTRPOIData
import pl.jaldevan.nexo.retailerapi.RTRPaymentResponse
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.transport.converter.utls.RetailerLoyaltyResult
import pl.jaldevan.transport.converter.utls.RetailerMarketpayPaymentExtensions
import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.transport.converter.utls.RetailerPaymentResult
import pl.jaldevan.transport.converter.utls.RetailerSaleData

/**
 * Maps the success subtype to SUCCESS and every other subtype to FAILURE.
 */
private fun RetailerPaymentResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerPaymentResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}

/**
 * Only sale and POI data are required. The inbound converter does not pass payment result, loyalty
 * result, customer order or the extension object, and the outbound converter does not write them,
 * so neither direction carries them.
 */
sealed class RetailerPaymentResponse (
    open val saleData: RetailerSaleData,
    open val poiData: RetailerPOIData,
    open val paymentReceipt: List<RetailerPaymentReceipt>? = null,
    val paymentResult: RetailerPaymentResult? = null,
    val loyaltyResult: List<RetailerLoyaltyResult>? = null,
    val customerOrder: List<RTRCustomerOrder>? = null,
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions? = null
): RetailerResponse {
    companion object {
        /**
         * Non-SUCCESS results become an error whose additional info falls back to the literal
         * "unknown error" when the RTR response has no additional text.
         */
        fun fromRTRRetailerPaymentResponse(from: RTRPaymentResponse): RetailerPaymentResponse = when (from.response.result) {
            RTRResultType.SUCCESS ->
                SuccessRetailerPaymentResponse(
                    saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                    poiData = RetailerPOIData.fromRTRPOIData(from.poiData),
                    paymentReceipt = RetailerPaymentReceipt.fromRTRPaymentReceiptList(from.paymentReceipt)
                )
            else -> ErrorRetailerPaymentResponse(
                saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                poiData = RetailerPOIData.fromRTRPOIData(from.poiData),
                additionalExceptionInfo = from.response.additionalResponse ?: "unknown error",
                paymentReceipt = RetailerPaymentReceipt.fromRTRPaymentReceiptList(from.paymentReceipt)
            )
        }

        /**
         * The outbound RTRResponse is built from the result code alone, so the error subtype's
         * additional info is not sent back.
         */
        fun toRTRRetailerPaymentResponse(from: RetailerPaymentResponse) = RTRPaymentResponse(
            response = RTRResponse(result = from.toRTRResultType()),
            saleData = RTRSaleData(
                saleTransactionID = RTRSaleTransactionID(
                    transactionId = from.saleData.saleTransactionID.transactionId,
                    timestamp = from.saleData.saleTransactionID.timestamp
                )
            ),
            poiData = RTRPOIData(
                poiTransactionId = RTRSaleTransactionID(
                    transactionId = from.poiData.poiTransactionId.transactionId,
                    timestamp = from.poiData.poiTransactionId.timestamp
                )
            ),
            paymentReceipt = RetailerPaymentReceipt.toRTRPaymentReceiptList(from.paymentReceipt)
        )
    }
}
