/*
 * Converts an admin request extension to and from Base64 text. decode turns Base64 into a string
 * and reads it with RetailerPersistentProvider as an AdminRequestExtension. encode builds a small
 * <Request> XML document from a RetailerAdminExtension and Base64-encodes it. Null input gives
 * null in both directions.
 */
package pl.jaldevan.retailer.parser.admin

import java.io.StringReader

import pl.jaldevan.nexo.retailerapi.admin.AdminRequestExtension
import pl.jaldevan.protocol.base64.Base64
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.retailer.parser.RetailerPersistentProvider

class AdminRequestExtensionParser {

    fun decode(serviceIdentification: String?): AdminRequestExtension? =
        serviceIdentification
            ?.let { Base64.decode(it).decodeToString() }
            ?.let {
                // A failure while reading the decoded text is caught and gives null, but an
                // exception from Base64.decode is outside runCatching and still propagates.
                runCatching { RetailerPersistentProvider().read(AdminRequestExtension::class.java, StringReader(it)) }.getOrNull()
            }

    fun encode(adminExtension: RetailerAdminExtension?): String? =
        with(adminExtension) {
            if (this == null) {
                return@with null
            }

            val adminExtensionDescriptionFragment =
                "${TAB}<Action>${action}</Action>\n"
            val adminExtensionTimeOutFragment =
                timeout?.let { "${TAB}<Timeout>${it.toInt()}</Timeout>\n" }
            val adminExtensionServiceIdFragment =
                serviceId?.let { "${TAB}<ServiceID>${it}</ServiceID>\n"  }

            val header = "<Request>\n"
            val footer = "</Request>"
            "$header$adminExtensionDescriptionFragment${adminExtensionTimeOutFragment ?: ""}${adminExtensionServiceIdFragment ?: ""}$footer"
        }?.let {
            // toByteArray uses UTF-8 by default, the same charset decodeToString assumes in
            // decode.
            Base64.encode(it.toByteArray())
        }

    companion object {
        private const val TAB = "    "
    }
}
