/*
 * Converts reconciliation requests between the retailer model and the RTR message. The
 * reconciliation type is turned between a string and its RTR form by
 * RTRReconciliationTypeTransformer, while the acquirer IDs and the POI reconciliation ID pass
 * through unchanged.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTRReconciliationRequest
import pl.jaldevan.nexo.retailerapi.RTRReconciliationTypeTransformer
import pl.jaldevan.retailer.RetailerRequest

data class RetailerReconciliationRequest(
    val reconciliationType: String,
    val acquirerID: List<String>? = null,
    val poiReconciliationId: String? = null
) : RetailerRequest {
    companion object {
        /**
         * When read yields null, the elvis throws IllegalArgumentException, so an unusable type
         * string stops the conversion instead of building a request without a type.
         */
        fun toRTRReconciliationRequest(from: RetailerReconciliationRequest) = RTRReconciliationRequest(
            reconciliationType = RTRReconciliationTypeTransformer().read(from.reconciliationType)
                ?: throw IllegalArgumentException("reconciliationType must be a value from RTRReconciliationType"),
            acquirerID = from.acquirerID,
            poiReconciliationId = from.poiReconciliationId
        )

        /**
         * Uses write, the counterpart of the read in toRTRReconciliationRequest, to turn the type
         * back into a string.
         */
        fun fromRTRReconciliationRequest(from: RTRReconciliationRequest) = RetailerReconciliationRequest(
            reconciliationType = RTRReconciliationTypeTransformer().write(from.reconciliationType),
            acquirerID = from.acquirerID,
            poiReconciliationId = from.poiReconciliationId
        )
    }
}
