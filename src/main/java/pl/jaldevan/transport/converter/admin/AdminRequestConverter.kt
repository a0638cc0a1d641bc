/*
 * Converts admin requests between RetailerAdminRequest and RTRAdminRequest. Unlike the plain
 * converters, it runs the admin extension through an AdminRequestExtensionParser in both
 * directions.
 */
package pl.jaldevan.transport.converter.admin

import pl.jaldevan.nexo.retailerapi.admin.RTRAdminRequest
import pl.jaldevan.transport.domain.request.RetailerAdminRequest
import pl.jaldevan.transport.parser.admin.AdminRequestExtensionParser
import pl.jaldevan.util.domain.Converter

internal class AdminRequestConverter(private val parser: AdminRequestExtensionParser) :
    Converter<RetailerAdminRequest, RTRAdminRequest> {
    override val domainType = RetailerAdminRequest::class
    override val retailerType = RTRAdminRequest::class

    /**
     * Only adminExtension is encoded and handed on, so no other field of the domain request
     * reaches the retailer message.
     */
    override fun convertDomain(from: RetailerAdminRequest): RTRAdminRequest {
        return RetailerAdminRequest.toRTRAdminRequest(parser.encode(from.adminExtension))
    }

    /**
     * Decoding starts from serviceIdentification alone; the rest of the retailer request is not
     * read here.
     */
    override fun convertRetailer(from: RTRAdminRequest): RetailerAdminRequest {
        return RetailerAdminRequest.fromRTRAdminRequest(parser.decode(from.serviceIdentification))
    }
}
