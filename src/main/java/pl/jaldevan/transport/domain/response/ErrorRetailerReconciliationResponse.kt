/*
 * Represents a reconciliation that ended in error, as a RetailerReconciliationResponse subtype.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerTransactionTotals

/**
 * Only the reconciliation type is required; totals and the POI reconciliation ID default to null
 * and go unchanged to the base constructor.
 */
data class ErrorRetailerReconciliationResponse(
    override val reconciliationType: String,
    override val transactionTotals: List<RetailerTransactionTotals>? = null,
    override val poiReconciliationId: String? = null
) : RetailerReconciliationResponse(reconciliationType, transactionTotals, poiReconciliationId)
