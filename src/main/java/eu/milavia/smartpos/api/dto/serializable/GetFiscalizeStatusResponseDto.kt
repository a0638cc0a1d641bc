/*
 * Holds fiscalization status fields in an immutable data class that Java serialization can write
 * and read.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Only the first four properties are required; the others default to empty strings, never null.
 */
data class GetFiscalizeStatusResponseDto(
    val fiscalOperationId: String,
    val amountFiscalized: Long,
    val documentNr: String,
    val success: Boolean,
    val text: String = "",
    val receiptNr: String = "",
    val operationId: String = "",
    val exciseId: String = "",
    val exciseTitle: String = "",
    val vats: String = "",
    val date: String = "",
    val reportNr: String = "",
    val tin: String = "",
    val fiscalModuleId: String = "",
    val signature: String = "",
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
