/*
 * Converts reconciliation responses in both directions between the RTR retailer API type and this
 * module's sealed RetailerReconciliationResponse, using companion functions. Incoming data is
 * sorted by its result into a success or error subclass that carries the same three fields. On the
 * way out, the result is recovered from which subclass the object is. The reconciliation type is
 * held here as a String and is turned back into the RTR value by the transformer.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRReconciliationResponse
import pl.jaldevan.nexo.retailerapi.RTRReconciliationTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.transport.converter.utls.RetailerTransactionTotals

sealed class RetailerReconciliationResponse(

    open val reconciliationType: String,
    open val transactionTotals: List<RetailerTransactionTotals>? = null,
    open val poiReconciliationId: String? = null
): RetailerResponse {
    // functions
    // ---------
    companion object {
        /**
         * Both branches copy the fields the same way, and only the result picks the subclass, so
         * any result other than SUCCESS becomes an error response. Null totals stay null rather
         * than becoming an empty list.
         */
        fun fromRTRReconciliationResponse(from: RTRReconciliationResponse): RetailerReconciliationResponse {
            return when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerReconciliationResponse(
                    reconciliationType = RTRReconciliationTypeTransformer().write(from.reconciliationType),
                    transactionTotals = from.transactionTotals?.let { RetailerTransactionTotals.fromRTRTransactionTotalsList(it) },
                    poiReconciliationId = from.poiReconciliationId
                )
                else -> ErrorRetailerReconciliationResponse(
                    reconciliationType = RTRReconciliationTypeTransformer().write(from.reconciliationType),
                    transactionTotals = from.transactionTotals?.let { RetailerTransactionTotals.fromRTRTransactionTotalsList(it) },
                    poiReconciliationId = from.poiReconciliationId
                )
            }
        }

        /**
         * Throws IllegalArgumentException when the transformer's read returns null for the stored
         * reconciliationType string.
         */
        fun toRTRReconciliationResponse(from: RetailerReconciliationResponse): RTRReconciliationResponse {
            return RTRReconciliationResponse(
                response = RTRResponse(
                    result = from.toRTRResultType()
                ),
                reconciliationType = RTRReconciliationTypeTransformer().read(from.reconciliationType)
                    ?: throw IllegalArgumentException("reconciliationType must be a value from RTRReconciliationType"),
                transactionTotals = from.transactionTotals?.let { RetailerTransactionTotals.toRTRTransactionTotalsList(it) },
                poiReconciliationId = from.poiReconciliationId
            )
        }

        /**
         * The result depends only on the subclass, so an error response is always written back as
         * FAILURE.
         */
        private fun RetailerReconciliationResponse.toRTRResultType(): RTRResultType {
            return when (this) {
                is SuccessRetailerReconciliationResponse -> RTRResultType.SUCCESS
                else -> RTRResultType.FAILURE
            }
        }
    }
}
