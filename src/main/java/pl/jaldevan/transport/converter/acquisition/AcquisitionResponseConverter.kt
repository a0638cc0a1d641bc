package pl.jaldevan.transport.converter.acquisition

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionResponse
import pl.jaldevan.transport.domain.response.RetailerAcquisitionResponse
import pl.jaldevan.util.domain.Converter

/**
 * Converts card acquisition responses between RetailerAcquisitionResponse and
 * RTRCardAcquisitionResponse. Each direction is one call to a helper on
 * RetailerAcquisitionResponse, and this class holds no state of its own.
 */
internal class AcquisitionResponseConverter :
    Converter<RetailerAcquisitionResponse, RTRCardAcquisitionResponse> {
    /**
     * These class values must agree with the Converter generic arguments, since they describe the
     * same pair.
     */
    override val domainType = RetailerAcquisitionResponse::class
    override val retailerType = RTRCardAcquisitionResponse::class

    override fun convertDomain(from: RetailerAcquisitionResponse): RTRCardAcquisitionResponse {
        return RetailerAcquisitionResponse.toRTRAcquisitionResponse(from)
    }

    override fun convertRetailer(from: RTRCardAcquisitionResponse): RetailerAcquisitionResponse {
        return RetailerAcquisitionResponse.fromRTRAcquisitionResponse(from)
    }
}
