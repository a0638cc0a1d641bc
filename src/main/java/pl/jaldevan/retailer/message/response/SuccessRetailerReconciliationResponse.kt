/*
 * Models a successful reconciliation response: only reconciliationType is required, the other base
 * properties default to null, and additionalResponse stays in this data class rather than the
 * base.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerTransactionTotals

data class SuccessRetailerReconciliationResponse(
    override val reconciliationType: String,
    override val transactionTotals: List<RetailerTransactionTotals>? = null,
    override val poiReconciliationId: String? = null,
    val additionalResponse: String? = null
) : RetailerReconciliationResponse(
    reconciliationType,
    transactionTotals,
    poiReconciliationId
)
