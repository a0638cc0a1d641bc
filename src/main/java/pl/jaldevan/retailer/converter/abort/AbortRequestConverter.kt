/*
 * Converts between the nexo RTRAbortRequest and the domain RetailerAbortRequest. Both directions
 * are delegated to fromRTRAbortRequest and toRTRAbortRequest, called on the RetailerAbortRequest
 * class itself, and domainType and rawType report the class pair this converter handles.
 */
package pl.jaldevan.retailer.converter.abort

import kotlin.reflect.KClass
import pl.jaldevan.nexo.retailerapi.RTRAbortRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerAbortRequest

class AbortRequestConverter : Converter<RetailerAbortRequest, RTRAbortRequest> {
    override fun convertRaw(from: RTRAbortRequest): RetailerAbortRequest {
        return RetailerAbortRequest.fromRTRAbortRequest(from)
    }

    override fun convertDomain(from: RetailerAbortRequest): RTRAbortRequest {
        return RetailerAbortRequest.toRTRAbortRequest(from)
    }

    override val domainType: KClass<RetailerAbortRequest>
        get() = RetailerAbortRequest::class
    override val rawType: KClass<RTRAbortRequest>
        get() = RTRAbortRequest::class
}
