/*
 * Converts stored value responses between the nexo retailer API model (RTRStoredValueResponse) and
 * a sealed retailer-side type with a successful and a failed variant. On the way in, the result
 * field picks the variant; on the way out, the variant's type is turned back into a SUCCESS or
 * FAILURE result. Sale, POI, extension and stored value result data are each converted by their
 * own helpers and stay null when absent in the source.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRPOIData
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.nexo.retailerapi.RTRStoredValueResponse
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData
import pl.jaldevan.retailer.converter.utils.RetailerStoredValueResult

sealed interface RetailerStoredValueResponse : RetailerResponse {
    val saleData: RetailerSaleData?
    val poiData: RetailerPOIData?
    val additionalResponse: String?
    val marketpayPaymentExtensions: RetailerMarketpayPaymentExtensions?
    val storedValueResults: List<RetailerStoredValueResult>?

    companion object {
        // A SUCCESS result picks the successful variant; a missing response or any other result
        // gives the failed one. Both branches copy the same nested data, so the variants differ in
        // type and in the failed variant's error info.
        fun fromRTRStoredValueResponse(from: RTRStoredValueResponse): RetailerStoredValueResponse {
            return if (from.response?.result == RTRResultType.SUCCESS) {
                SuccessfulRetailerStoredValueResponse(
                    saleData = from.saleData?.run { RetailerSaleData.fromRTRSaleData(this) },
                    poiData = from.poiData?.run { RetailerPOIData.fromRTRPOIData(this) },
                    additionalResponse = from.response?.additionalResponse,
                    marketpayPaymentExtensions = from.marketpayPaymentExtensions?.run { RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(this) },
                    storedValueResults = from.storedValueResult?.map { RetailerStoredValueResult(it) }
                )
            } else {
                // The error condition goes to the transformer even when the response is null, and
                // an empty written string is stored as null rather than as empty text.
                FailedRetailerStoredValueResponse(
                    saleData = from.saleData?.run { RetailerSaleData.fromRTRSaleData(this) },
                    poiData = from.poiData?.run { RetailerPOIData.fromRTRPOIData(this) },
                    additionalResponse = from.response?.additionalResponse,
                    additionalExceptionInfo = from.response?.errorCondition.let { RTRErrorConditionTypeTransformer().write(it) }.ifEmpty { null },
                    marketpayPaymentExtensions = from.marketpayPaymentExtensions?.run { RetailerMarketpayPaymentExtensions.fromMarketpayPaymentExtensions(this) },
                    storedValueResults = from.storedValueResult?.map { RetailerStoredValueResult(it) }
                )
            }
        }

        fun toRTRStoredValueResponse(from: RetailerStoredValueResponse): RTRStoredValueResponse {
            return RTRStoredValueResponse(
                response = createRTRResponse(from),
                saleData = createRTRSaleData(from),
                poiData = createRTRPOIData(from),
                marketpayPaymentExtensions = from.marketpayPaymentExtensions?.toMarketpayPaymentExtensions(),
                storedValueResult = from.storedValueResults?.map { RetailerStoredValueResult.toRTRStoredValueResult(it) }
            )
        }

        // The error condition is read back from the failed variant's additionalExceptionInfo, the
        // inverse of the write in fromRTRStoredValueResponse; for a successful variant, null is
        // passed to read.
        private fun createRTRResponse(response: RetailerStoredValueResponse) = RTRResponse(
            // Anything other than a successful response is reported as a failure
            result = if (response is SuccessfulRetailerStoredValueResponse) RTRResultType.SUCCESS else RTRResultType.FAILURE,
            errorCondition = RTRErrorConditionTypeTransformer().read((response as? FailedRetailerStoredValueResponse)?.additionalExceptionInfo),
            additionalResponse = response.additionalResponse
        )

        private fun createRTRSaleData(from: RetailerStoredValueResponse): RTRSaleData? {
            return from.saleData?.run { toRTRSaleData() }
        }

        // Only the POI transaction ID is carried over: its ID and timestamp fill an
        // RTRSaleTransactionID, and no other POI data field is set.
        private fun createRTRPOIData(from: RetailerStoredValueResponse): RTRPOIData? {
            return from.poiData?.let {
                RTRPOIData(
                    poiTransactionId = RTRSaleTransactionID(
                        transactionID = it.poiTransactionId.transactionId,
                        timeStamp = it.poiTransactionId.timestamp
                    )
                )
            }
        }
    }
}
