package pl.jaldevan.transport.converter.admin

import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponse
import pl.jaldevan.transport.domain.response.RetailerAdminResponse
import pl.jaldevan.util.domain.Converter

/**
 * Converts admin responses between RetailerAdminResponse and RTRAdminResponse, with both
 * directions handed to helpers on RetailerAdminResponse. It needs no parser, unlike the admin
 * request converter.
 */
internal class AdminResponseConverter :
    Converter<RetailerAdminResponse, RTRAdminResponse> {
    /**
     * Class pair declared for the Converter contract, which must match the generic arguments
     * above.
     */
    override val domainType = RetailerAdminResponse::class
    override val retailerType = RTRAdminResponse::class

    override fun convertDomain(from: RetailerAdminResponse): RTRAdminResponse {
        return RetailerAdminResponse.toRTRAdminResponse(from)
    }

    override fun convertRetailer(from: RTRAdminResponse): RetailerAdminResponse {
        return RetailerAdminResponse.fromRTRAdminResponse(from)
    }
}
