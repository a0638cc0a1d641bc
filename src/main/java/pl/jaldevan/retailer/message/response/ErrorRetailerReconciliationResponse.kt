/*
 * A reconciliation response for errors that forwards its type, totals and ID to
 * RetailerReconciliationResponse and adds optional exception text.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerTransactionTotals

/**
 * Only reconciliationType is required; the other fields default to null.
 */
data class ErrorRetailerReconciliationResponse(
    override val reconciliationType: String,
    override val transactionTotals: List<RetailerTransactionTotals>? = null,
    override val poiReconciliationId: String? = null,
    val additionalExceptionInfo: String? = null,
) : RetailerReconciliationResponse(
    reconciliationType,
    transactionTotals,
    poiReconciliationId
)
