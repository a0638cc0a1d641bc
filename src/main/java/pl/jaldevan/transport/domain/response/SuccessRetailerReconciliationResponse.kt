package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerTransactionTotals

/**
 * Represents a success response to a reconciliation request
 */
data class SuccessRetailerReconciliationResponse(
    override val reconciliationType: String,
    override val transactionTotals: List<RetailerTransactionTotals>? = null,
    override val poiReconciliationId: String? = null,
) : RetailerReconciliationResponse(
    reconciliationType = reconciliationType,
    transactionTotals = transactionTotals,
    poiReconciliationId = poiReconciliationId,
)
