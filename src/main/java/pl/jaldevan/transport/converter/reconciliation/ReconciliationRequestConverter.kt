/*
 * Converts reconciliation requests both ways between RetailerReconciliationRequest and
 * RTRReconciliationRequest by handing each direction to a function on
 * RetailerReconciliationRequest, and holds no state.
 */
package pl.jaldevan.transport.converter.reconciliation

import kotlin.reflect.KClass

import pl.jaldevan.nexo.retailerapi.RTRReconciliationRequest
import pl.jaldevan.transport.domain.request.RetailerReconciliationRequest
import pl.jaldevan.util.domain.Converter

class ReconciliationRequestConverter : Converter<RetailerReconciliationRequest, RTRReconciliationRequest> {
    override val domainType: KClass<RetailerReconciliationRequest> = RetailerReconciliationRequest::class
    /**
     * findByRetailerMessageType compares against this token with plain equality, so a subclass of
     * RTRReconciliationRequest does not match it.
     */
    override val retailerType: KClass<RTRReconciliationRequest> = RTRReconciliationRequest::class

    override fun convertDomain(from: RetailerReconciliationRequest): RTRReconciliationRequest {
        return RetailerReconciliationRequest.toRTRReconciliationRequest(from)
    }

    override fun convertRetailer(from: RTRReconciliationRequest): RetailerReconciliationRequest {
        return RetailerReconciliationRequest.fromRTRReconciliationRequest(from)
    }
}
