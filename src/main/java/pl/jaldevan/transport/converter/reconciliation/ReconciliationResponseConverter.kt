/*
 * Converts reconciliation responses both ways between RetailerReconciliationResponse and
 * RTRReconciliationResponse by handing each direction to a function on
 * RetailerReconciliationResponse, and holds no state.
 */
package pl.jaldevan.transport.converter.reconciliation

import kotlin.reflect.KClass

import pl.jaldevan.nexo.retailerapi.RTRReconciliationResponse
import pl.jaldevan.transport.domain.response.RetailerReconciliationResponse
import pl.jaldevan.util.domain.Converter

class ReconciliationResponseConverter : Converter<RetailerReconciliationResponse, RTRReconciliationResponse> {
    override val domainType: KClass<RetailerReconciliationResponse> = RetailerReconciliationResponse::class
    override val retailerType: KClass<RTRReconciliationResponse> = RTRReconciliationResponse::class

    override fun convertDomain(from: RetailerReconciliationResponse): RTRReconciliationResponse {
        return RetailerReconciliationResponse.toRTRReconciliationResponse(from)
    }

    /**
     * Both directions are needed because a converter set returns this same converter whether it
     * was found by domain type or by retailer type.
     */
    override fun convertRetailer(from: RTRReconciliationResponse): RetailerReconciliationResponse {
        return RetailerReconciliationResponse.fromRTRReconciliationResponse(from)
    }
}
