/*
 * Maps reconciliation arguments onto a RetailerReconciliationRequest with no configuration or
 * shared state, so the result depends only on the arguments passed.
 */
package pl.jaldevan.retailer.factory.reconciliation

import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerReconciliationRequest

class ReconciliationRequestFactory :
    DomainRequestFactory<RetailerReconciliationRequest, RetailerMessageArguments.ReconciliationRequestMessageArguments> {

    /**
     * Arguments go in by position: the reconciliation type's value, then the acquirer ID, then the
     * POI reconciliation ID.
     */
    override fun create(arguments: RetailerMessageArguments.ReconciliationRequestMessageArguments): RetailerReconciliationRequest =
        RetailerReconciliationRequest(
            arguments.reconciliationType.value,
            arguments.acquirerID,
            arguments.poiReconciliationId
        )
}
