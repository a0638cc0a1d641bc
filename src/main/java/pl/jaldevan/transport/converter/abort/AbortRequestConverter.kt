/*
 * Maps abort requests in both directions between the domain RetailerAbortRequest and the
 * retailer-API RTRAbortRequest, handing each direction to a helper on RetailerAbortRequest; it
 * holds no state.
 */
package pl.jaldevan.transport.converter.abort

import pl.jaldevan.nexo.retailerapi.RTRAbortRequest
import pl.jaldevan.transport.domain.request.RetailerAbortRequest
import pl.jaldevan.util.domain.Converter

internal class AbortRequestConverter :
    Converter<RetailerAbortRequest, RTRAbortRequest> {
    /**
     * This class pair must match the generic arguments of the Converter above.
     */
    override val domainType = RetailerAbortRequest::class
    override val retailerType = RTRAbortRequest::class

    override fun convertDomain(from: RetailerAbortRequest): RTRAbortRequest {
        return RetailerAbortRequest.toRTRAbortRequest(from)
    }

    override fun convertRetailer(from: RTRAbortRequest): RetailerAbortRequest {
        return RetailerAbortRequest.fromRTRAbortRequest(from)
    }
}
