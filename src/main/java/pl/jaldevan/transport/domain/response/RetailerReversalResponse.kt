/*
 * Maps reversal responses between RTR's RTRReversalResponse and the sealed
 * RetailerReversalResponse. Reading picks a success or error subclass from the RTR result and
 * converts nested sale and POI data with their helpers. Writing rebuilds those nested RTR objects
 * inline and takes the result from the subclass. The reversed amount passes through unchanged as a
 * BigDecimal, including null.
 */
package pl.jaldevan.transport.domain.response

import java.math.BigDecimal
import pl.jaldevan.nexo.retailerapi.RTRPOIData
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRReversalResponse
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.transport.converter.utls.RetailerPOIData
import pl.jaldevan.transport.converter.utls.RetailerSaleData

sealed class RetailerReversalResponse(

    open val saleData: RetailerSaleData? = null,
    open val poiData: RetailerPOIData? = null,
    open val reversedAmount: BigDecimal? = null
) : RetailerResponse {
    // functions
    // ---------
    companion object {
        /**
         * Any result other than SUCCESS yields the error subclass, so the original result value is
         * not kept, and writing the response back turns it into FAILURE.
         */
        fun fromRTRReversalResponse(from: RTRReversalResponse): RetailerReversalResponse {
            return when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerReversalResponse(
                    saleData = from.saleData?.let { RetailerSaleData.fromRTRSaleData(it) },
                    poiData = from.poiData?.let { RetailerPOIData.fromRTRPOIData(it) },
                    reversedAmount = from.reversedAmount
                )
                else -> ErrorRetailerReversalResponse(
                    saleData = from.saleData?.let { RetailerSaleData.fromRTRSaleData(it) },
                    poiData = from.poiData?.let { RetailerPOIData.fromRTRPOIData(it) },
                    reversedAmount = from.reversedAmount
                )
            }
        }

        fun toRTRReversalResponse(from: RetailerReversalResponse): RTRReversalResponse {
            return RTRReversalResponse(
                response = RTRResponse(
                    result = from.toRTRResultType()
                ),
                saleData = from.saleData?.let {
                    // Only the id and timestamp of the sale transaction are copied into the RTR
                    // sale data.
                    RTRSaleData(
                        saleTransactionID = RTRSaleTransactionID(
                            transactionId = it.saleTransactionID.transactionId,
                            timestamp = it.saleTransactionID.timestamp
                        )
                    )
                },
                poiData = from.poiData?.let {
                    // The POI transaction id is rebuilt from its id and timestamp, using the same
                    // RTRSaleTransactionID type as the sale side.
                    RTRPOIData(
                        poiTransactionId = RTRSaleTransactionID(
                            transactionId = it.poiTransactionId.transactionId,
                            timestamp = it.poiTransactionId.timestamp
                        )
                    )
                },
                reversedAmount = from.reversedAmount
            )
        }

        /**
         * SuccessRetailerReversalResponse gives SUCCESS, and every other subclass gives FAILURE.
         */
        private fun RetailerReversalResponse.toRTRResultType(): RTRResultType {
            return when (this) {
                is SuccessRetailerReversalResponse -> RTRResultType.SUCCESS
                else -> RTRResultType.FAILURE
            }
        }

    }
}
