/*
 * Converts stored-value responses both ways between RetailerStoredValueResponse and
 * RTRStoredValueResponse; it keeps no state, and each override only forwards to the matching
 * companion function on the domain response class.
 */
package pl.jaldevan.retailer.converter.storedvalue

import pl.jaldevan.nexo.retailerapi.RTRStoredValueResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerStoredValueResponse

class StoredValueResponseConverter : Converter<RetailerStoredValueResponse, RTRStoredValueResponse> {
    /**
     * Both type properties expose the KClass values of this domain/raw pairing.
     */
    override val domainType = RetailerStoredValueResponse::class
    override val rawType = RTRStoredValueResponse::class

    override fun convertRaw(from: RTRStoredValueResponse) =
        RetailerStoredValueResponse.fromRTRStoredValueResponse(from)

    override fun convertDomain(from: RetailerStoredValueResponse): RTRStoredValueResponse =
        RetailerStoredValueResponse.toRTRStoredValueResponse(from)
}
