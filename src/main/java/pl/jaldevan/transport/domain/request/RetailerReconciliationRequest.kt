/*
 * Maps reconciliation requests between the retailer form, which holds the type as a string, and
 * the `RTR` form, which holds it as `RTRReconciliationType`.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.RTRReconciliationRequest
import pl.jaldevan.nexo.retailerapi.RTRReconciliationTypeTransformer

data class RetailerReconciliationRequest(val reconciliationType: String,
                                         val acquirerID: List<String>? = null,
                                         val poiReconciliationId: String? = null) : RetailerRequest {

    companion object {
        /**
         * `write` turns the type value into its string form; the acquirer list and reconciliation
         * id pass through as given.
         */
        fun fromRTRReconciliationRequest(from: RTRReconciliationRequest) =
                RetailerReconciliationRequest(RTRReconciliationTypeTransformer().write(from.reconciliationType), from.acquirerID, from.poiReconciliationId)
        fun toRTRReconciliationRequest(from: RetailerReconciliationRequest): RTRReconciliationRequest {
            // `read` returns null for a string that matches no type, and that case throws
            // `IllegalArgumentException` rather than sending a null type on.
            return RTRReconciliationRequest(RTRReconciliationTypeTransformer().read(from.reconciliationType) ?: throw IllegalArgumentException("reconciliationType must be a value from RTRReconciliationType"),
                    from.acquirerID,
                    from.poiReconciliationId)
        }
    }
}
