package pl.jaldevan.transport.converter.acquisition

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionRequest
import pl.jaldevan.transport.domain.request.RetailerAcquisitionRequest
import pl.jaldevan.util.domain.Converter

/**
 * Converts card acquisition requests between RetailerAcquisitionRequest and
 * RTRCardAcquisitionRequest. Both directions call helpers on RetailerAcquisitionRequest, so the
 * mapping rules live there and this class holds no state.
 */
internal class AcquisitionRequestConverter :
    Converter<RetailerAcquisitionRequest, RTRCardAcquisitionRequest> {
    /**
     * Class pair declared for the Converter contract, kept in line with its generic arguments.
     */
    override val domainType = RetailerAcquisitionRequest::class
    override val retailerType = RTRCardAcquisitionRequest::class

    override fun convertDomain(from: RetailerAcquisitionRequest): RTRCardAcquisitionRequest {
        return RetailerAcquisitionRequest.toRTRAcquisitionRequest(from)
    }

    override fun convertRetailer(from: RTRCardAcquisitionRequest): RetailerAcquisitionRequest {
        return RetailerAcquisitionRequest.fromRTRAcquisitionRequest(from)
    }
}
