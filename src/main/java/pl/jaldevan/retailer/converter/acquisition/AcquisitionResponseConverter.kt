/*
 * Converts card acquisition responses both ways between RetailerAcquisitionResponse and the raw
 * RTRCardAcquisitionResponse by delegating to companion functions of the domain class.
 */
package pl.jaldevan.retailer.converter.acquisition

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.RetailerAcquisitionResponse

class AcquisitionResponseConverter :
    Converter<RetailerAcquisitionResponse, RTRCardAcquisitionResponse> {

    override val domainType = RetailerAcquisitionResponse::class

    override val rawType = RTRCardAcquisitionResponse::class

    /**
     * Holds no state, so one instance can serve any number of raw-to-domain calls.
     */
    override fun convertRaw(from: RTRCardAcquisitionResponse): RetailerAcquisitionResponse {
        return RetailerAcquisitionResponse.fromRTRAcquisitionResponse(from)
    }

    override fun convertDomain(from: RetailerAcquisitionResponse): RTRCardAcquisitionResponse {
        return RetailerAcquisitionResponse.toRTRAcquisitionResponse(from)
    }
}
