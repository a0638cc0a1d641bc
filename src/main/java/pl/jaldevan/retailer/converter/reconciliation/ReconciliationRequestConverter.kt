/*
 * Maps a reconciliation request between the raw RTRReconciliationRequest and the domain
 * RetailerReconciliationRequest. It holds no state and hands each direction to a companion
 * function on the domain type.
 */
package pl.jaldevan.retailer.converter.reconciliation

import pl.jaldevan.nexo.retailerapi.RTRReconciliationRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerReconciliationRequest

class ReconciliationRequestConverter :
    Converter<RetailerReconciliationRequest, RTRReconciliationRequest> {

    /**
     * RetailerConvertersSet collects these two class values to report which types it supports.
     */
    override val domainType = RetailerReconciliationRequest::class
    override val rawType = RTRReconciliationRequest::class

    override fun convertRaw(from: RTRReconciliationRequest) =
        RetailerReconciliationRequest.fromRTRReconciliationRequest(from)

    override fun convertDomain(from: RetailerReconciliationRequest) =
        RetailerReconciliationRequest.toRTRReconciliationRequest(from)
}
