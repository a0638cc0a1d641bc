/*
 * Converts admin responses between RetailerAdminResponse and RTRAdminResponse. Going from raw to
 * domain, it also Base64-decodes the optional additional response, parses that text with the
 * persister into RTRAdminResponseExtensionData and maps it to the domain extension type. Going
 * from domain to raw, only the response object is passed on.
 */
package pl.jaldevan.retailer.converter.admin

import java.io.StringReader

import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponse
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponseExtensionData
import pl.jaldevan.protocol.base64.Base64
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.response.admin.RetailerAdminResponse
import pl.jaldevan.retailer.message.response.admin.RetailerAdminResponseExtensionData
import pl.jaldevan.retailer.parser.RetailerPersistentProvider

class AdminResponseConverter : Converter<RetailerAdminResponse, RTRAdminResponse> {

    /**
     * Created once for each converter and reused for every extension parse done by convertRaw.
     */
    private val persister = RetailerPersistentProvider()

    override val domainType = RetailerAdminResponse::class

    override val rawType = RTRAdminResponse::class

    override fun convertRaw(from: RTRAdminResponse): RetailerAdminResponse {
        return RetailerAdminResponse.fromRTRAdminResponse(from, extractOptionalExtension(from))
    }

    override fun convertDomain(from: RetailerAdminResponse): RTRAdminResponse {
        return RetailerAdminResponse.toRTRAdminResponse(from)
    }

    // Decodes the Base64 additional response as extension data; null when absent or unreadable.
    private fun extractOptionalExtension(from: RTRAdminResponse): RetailerAdminResponseExtensionData? {
        // Any exception from decoding, parsing or mapping is caught here, so a malformed extension
        // yields null instead of failing the whole conversion.
        return runCatching {
            // A null additional response ends the chain at once and returns null without decoding
            // anything.
            from.response.additionalResponse?.let { Base64.decode(it).decodeToString() }
                ?.let {
                    persister
                        .read(
                            RTRAdminResponseExtensionData::class.java,
                            StringReader(it)
                        )
                        .run {
                            RetailerAdminResponseExtensionData
                                .fromRTRAdminResponseExtensionData(this)
                        }
                }
        }.getOrNull()
    }
}
