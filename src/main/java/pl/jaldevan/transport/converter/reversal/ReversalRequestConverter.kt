/*
 * Converts reversal requests both ways between RetailerReversalRequest and RTRReversalRequest by
 * handing each direction to a function on RetailerReversalRequest, and keeps no state.
 */
package pl.jaldevan.transport.converter.reversal

import kotlin.reflect.KClass

import pl.jaldevan.nexo.retailerapi.RTRReversalRequest
import pl.jaldevan.transport.domain.request.RetailerReversalRequest
import pl.jaldevan.util.domain.Converter

class ReversalRequestConverter : Converter<RetailerReversalRequest, RTRReversalRequest> {
    override val domainType: KClass<RetailerReversalRequest> = RetailerReversalRequest::class
    /**
     * findByRetailerMessageType in a converter set matches only an exactly equal class token.
     */
    override val retailerType: KClass<RTRReversalRequest> = RTRReversalRequest::class

    override fun convertDomain(from: RetailerReversalRequest): RTRReversalRequest {
        return RetailerReversalRequest.toRTRReversalRequest(from)
    }

    override fun convertRetailer(from: RTRReversalRequest): RetailerReversalRequest {
        return RetailerReversalRequest.fromRTRReversalRequest(from)
    }
}
