/*
 * Maps a reconciliation response between the raw RTRReconciliationResponse and the domain
 * RetailerReconciliationResponse. It holds no state and hands each direction to a companion
 * function on the domain type.
 */
package pl.jaldevan.retailer.converter.reconciliation

import pl.jaldevan.nexo.retailerapi.RTRReconciliationResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerReconciliationResponse

class ReconciliationResponseConverter :
    Converter<RetailerReconciliationResponse, RTRReconciliationResponse> {

    override val domainType = RetailerReconciliationResponse::class
    override val rawType = RTRReconciliationResponse::class

    /**
     * Reads the RTR form into the domain form; convertDomain below goes the other way.
     */
    override fun convertRaw(from: RTRReconciliationResponse) =
        RetailerReconciliationResponse.fromRTRReconciliationResponse(from)

    override fun convertDomain(from: RetailerReconciliationResponse) =
        RetailerReconciliationResponse.toRTRReconciliationResponse(from)
}
