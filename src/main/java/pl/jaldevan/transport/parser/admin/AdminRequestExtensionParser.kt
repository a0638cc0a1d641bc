/*
 * Converts admin request extensions to and from Base64 text. decode turns Base64 into UTF-8 text
 * and reads it as XML through RetailerPersistentProvider, yielding null for null input or a failed
 * read. encode builds a small <Request> XML by hand, one TAB-indented element per line, and
 * Base64-encodes its UTF-8 bytes.
 */
package pl.jaldevan.transport.parser.admin

import java.io.StringReader
import kotlin.text.Charsets
import pl.jaldevan.nexo.retailerapi.admin.AdminRequestExtension
import pl.jaldevan.transport.base64.Base64
import pl.jaldevan.transport.converter.utls.RetailerAdminExtension
import pl.jaldevan.transport.parser.RetailerPersistentProvider

class AdminRequestExtensionParser {

    companion object {
        private const val TAB = "    "
    }

    fun decode(serviceIdentification: String?): AdminRequestExtension? =
        serviceIdentification
            ?.run(Base64::decode)
            ?.decodeToString()
            ?.runCatching {
                // Only this read is guarded; a Base64 decoding error propagates.
                RetailerPersistentProvider().read(AdminRequestExtension::class.java, StringReader(this))
            }
            ?.getOrNull()

    fun encode(adminExtension: RetailerAdminExtension?): String? =
        adminExtension
            ?.run {
                val action = "\n$TAB<Action>${action}</Action>\n"
                // Absent optional values become empty strings, so their elements are omitted.
                val timeout = timeout
                    ?.let {
                        "$TAB<Timeout>${it.toInt()}</Timeout>\n"
                    } ?: ""
                val serviceId = serviceId
                    ?.let {
                        "$TAB<ServiceID>${it}</ServiceID>\n"
                    } ?: ""
                ("<Request>$action$timeout$serviceId</Request>")
                    .toByteArray(Charsets.UTF_8)
                    .run(Base64::encode)
            }
}
