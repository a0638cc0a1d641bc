/*
 * Holds a fiscalization result as an immutable Serializable value: id, amount, document number and
 * success are required; receipt, excise, VAT, signature and other details may be null.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

/**
 * DTO for the fiscalization response.
 */
data class FiscalizeResponseDto(
    val fiscalOperationId: String,
    val amountFiscalized: Long,
    val documentNr: String,
    val success: Boolean,
    val text: String?,
    val receiptNr: String?,
    val operationId: String?,
    val exciseId: String?,
    val exciseTitle: String?,
    val vats: String?,
    val date: String?,
    val reportNr: String?,
    val tin: String?,
    val fiscalModuleId: String?,
    val signature: String?
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID: Long = 0L
    }
}
