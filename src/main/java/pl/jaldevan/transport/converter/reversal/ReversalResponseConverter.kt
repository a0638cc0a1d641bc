/*
 * Converts reversal responses both ways between RetailerReversalResponse and RTRReversalResponse
 * by handing each direction to a function on RetailerReversalResponse, and keeps no state.
 */
package pl.jaldevan.transport.converter.reversal

import kotlin.reflect.KClass

import pl.jaldevan.nexo.retailerapi.RTRReversalResponse
import pl.jaldevan.transport.domain.response.RetailerReversalResponse
import pl.jaldevan.util.domain.Converter

class ReversalResponseConverter : Converter<RetailerReversalResponse, RTRReversalResponse> {
    /**
     * A converter set matches this token, or one of its direct sealed subclasses, when it searches
     * by domain type.
     */
    override val domainType: KClass<RetailerReversalResponse> = RetailerReversalResponse::class
    override val retailerType: KClass<RTRReversalResponse> = RTRReversalResponse::class

    override fun convertDomain(from: RetailerReversalResponse): RTRReversalResponse {
        return RetailerReversalResponse.toRTRReversalResponse(from)
    }

    override fun convertRetailer(from: RTRReversalResponse): RetailerReversalResponse {
        return RetailerReversalResponse.fromRTRReversalResponse(from)
    }
}
