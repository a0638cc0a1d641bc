/*
 * Converts card acquisition requests both ways between the domain type RetailerAcquisitionRequest
 * and the raw type RTRCardAcquisitionRequest by delegating to companion functions of the domain
 * class.
 */
package pl.jaldevan.retailer.converter.acquisition

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerAcquisitionRequest

class AcquisitionRequestConverter :
    Converter<RetailerAcquisitionRequest, RTRCardAcquisitionRequest> {

    override val domainType = RetailerAcquisitionRequest::class

    override val rawType = RTRCardAcquisitionRequest::class

    /**
     * Holds no state, so one instance can serve any number of raw-to-domain calls.
     */
    override fun convertRaw(from: RTRCardAcquisitionRequest): RetailerAcquisitionRequest {
        return RetailerAcquisitionRequest.fromRTRAcquisitionRequest(from)
    }

    override fun convertDomain(from: RetailerAcquisitionRequest): RTRCardAcquisitionRequest {
        return RetailerAcquisitionRequest.toRTRAcquisitionRequest(from)
    }
}
