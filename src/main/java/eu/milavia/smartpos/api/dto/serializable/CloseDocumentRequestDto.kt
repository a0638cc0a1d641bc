/*
 * Request to close one document over the listed operation ids; both print-skip flags default to
 * false and fiscalOperationIdList to null, so two arguments suffice.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class CloseDocumentRequestDto(
    val documentNr: String,
    val operationIdList: List<String>,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val fiscalOperationIdList: List<String>? = null
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID: Long = 0
    }
}
