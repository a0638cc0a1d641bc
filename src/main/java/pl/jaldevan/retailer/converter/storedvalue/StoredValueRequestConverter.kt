/*
 * Converts stored-value requests both ways between the domain RetailerStoredValueRequest and the
 * raw RTRStoredValueRequest, keeping no state and forwarding each direction to the domain class's
 * companion functions.
 */
package pl.jaldevan.retailer.converter.storedvalue

import pl.jaldevan.nexo.retailerapi.RTRStoredValueRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerStoredValueRequest

class StoredValueRequestConverter : Converter<RetailerStoredValueRequest, RTRStoredValueRequest> {
    /**
     * domainType and rawType name the exact pair of classes this converter handles.
     */
    override val domainType = RetailerStoredValueRequest::class
    override val rawType = RTRStoredValueRequest::class

    override fun convertRaw(from: RTRStoredValueRequest) =
        RetailerStoredValueRequest.fromRTRStoredValueRequest(from)

    override fun convertDomain(from: RetailerStoredValueRequest): RTRStoredValueRequest =
        RetailerStoredValueRequest.toRTRStoredValueRequest(from)
}
