/*
 * Converts between the library's RTRReconciliationResponse and a sealed retailer-side
 * reconciliation response, choosing the success or error subtype from the result code. The
 * reconciliation type is carried as a string: the transformer writes it on the way in and reads it
 * back on the way out, and a string it cannot read raises IllegalArgumentException. Transaction
 * totals are converted as a list only when present. The status part of the outgoing message comes
 * from the instance's own toRTRResponse.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRReconciliationResponse
import pl.jaldevan.nexo.retailerapi.RTRReconciliationTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerTransactionTotals

/**
 * Every shared field is open so each subtype can override it, and only reconciliationType has no
 * default.
 */
sealed class RetailerReconciliationResponse(
    open val reconciliationType: String,
    open val transactionTotals: List<RetailerTransactionTotals>? = null,
    open val poiReconciliationId: String? = null
) : RetailerResponse {

    companion object {

        /**
         * Any result other than SUCCESS goes to the error subtype. The success subtype keeps
         * additionalResponse, while the error subtype keeps the written error condition instead,
         * with an empty string stored as null and no fallback to additionalResponse.
         */
        fun fromRTRReconciliationResponse(from: RTRReconciliationResponse): RetailerReconciliationResponse =
            when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerReconciliationResponse(
                    reconciliationType = RTRReconciliationTypeTransformer().write(from.reconciliationType),
                    transactionTotals = from.transactionTotals?.let { RetailerTransactionTotals.fromRTRTransactionTotalsList(it) },
                    poiReconciliationId = from.poiReconciliationId,
                    additionalResponse = from.response.additionalResponse
                )
                else -> ErrorRetailerReconciliationResponse(
                    reconciliationType = RTRReconciliationTypeTransformer().write(from.reconciliationType),
                    transactionTotals = from.transactionTotals?.let { RetailerTransactionTotals.fromRTRTransactionTotalsList(it) },
                    poiReconciliationId = from.poiReconciliationId,
                    additionalExceptionInfo = RTRErrorConditionTypeTransformer().write(from.response.errorCondition)
                        .ifEmpty { null }
                )
            }

        /**
         * The throw happens when read returns null, meaning reconciliationType is not a string the
         * transformer recognises; a value produced by fromRTRReconciliationResponse's write is the
         * expected input.
         */
        @Throws(IllegalArgumentException::class)
        fun toRTRReconciliationResponse(from: RetailerReconciliationResponse): RTRReconciliationResponse =
            RTRReconciliationResponse(
                response = from.toRTRResponse(),
                reconciliationType = RTRReconciliationTypeTransformer().read(from.reconciliationType)
                    ?: throw IllegalArgumentException("reconciliationType must be a value from RTRReconciliationType"),
                transactionTotals = from.transactionTotals?.let { RetailerTransactionTotals.toRTRTransactionTotalsList(it) },
                poiReconciliationId = from.poiReconciliationId
            )
    }
}
