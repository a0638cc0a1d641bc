package pl.jaldevan.retailer.converter.admin

import pl.jaldevan.nexo.retailerapi.admin.RTRAdminRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerAdminRequest
import pl.jaldevan.retailer.parser.admin.AdminRequestExtensionParser

/** The admin extension travels Base64-encoded in the request's ServiceIdentification. */
internal class AdminRequestConverter(private val parser: AdminRequestExtensionParser) :
    Converter<RetailerAdminRequest, RTRAdminRequest> {
    override val domainType = RetailerAdminRequest::class
    override val rawType = RTRAdminRequest::class

    override fun convertDomain(from: RetailerAdminRequest): RTRAdminRequest =
        RetailerAdminRequest.toRTRAdminRequest(parser.encode(from.adminExtension))

    override fun convertRaw(from: RTRAdminRequest): RetailerAdminRequest =
        RetailerAdminRequest.fromRTRAdminRequest(parser.decode(from.serviceIdentification))
}
