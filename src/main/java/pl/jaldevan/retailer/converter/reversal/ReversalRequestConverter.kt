/*
 * Maps a reversal request between the raw RTRReversalRequest and the domain
 * RetailerReversalRequest, handing each direction to a companion function on the domain type.
 */
package pl.jaldevan.retailer.converter.reversal

import pl.jaldevan.nexo.retailerapi.RTRReversalRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerReversalRequest

class ReversalRequestConverter : Converter<RetailerReversalRequest, RTRReversalRequest> {

    /**
     * RetailerConvertersSet.supportedDomainTypes collects this value, and supportedRawTypes
     * collects rawType.
     */
    override val domainType = RetailerReversalRequest::class
    override val rawType = RTRReversalRequest::class

    override fun convertRaw(from: RTRReversalRequest) =
        RetailerReversalRequest.fromRTRReversalRequest(from)

    override fun convertDomain(from: RetailerReversalRequest) =
        RetailerReversalRequest.toRTRReversalRequest(from)
}
