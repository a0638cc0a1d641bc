/*
 * Maps a reversal response between the raw RTRReversalResponse and the domain
 * RetailerReversalResponse, holding no state and handing each direction to a companion function.
 */
package pl.jaldevan.retailer.converter.reversal

import pl.jaldevan.nexo.retailerapi.RTRReversalResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerReversalResponse

class ReversalResponseConverter : Converter<RetailerReversalResponse, RTRReversalResponse> {

    override val domainType = RetailerReversalResponse::class
    override val rawType = RTRReversalResponse::class

    override fun convertRaw(from: RTRReversalResponse) =
        RetailerReversalResponse.fromRTRReversalResponse(from)

    /**
     * Builds the RTR form from the domain form, the reverse of convertRaw.
     */
    override fun convertDomain(from: RetailerReversalResponse) =
        RetailerReversalResponse.toRTRReversalResponse(from)
}
