/*
 * Serializable result: the id, cryptogram, document number, authorized amount and state are
 * required, while the other fields may be null.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class VoidResponseDto(
    val operationId: String,
    val cryptogram: String,
    val documentNr: String,
    val amountAuthorized: Long,
    val amountAdditional: Long?,
    val authCode: String?,
    val RRN: String?,
    val STAN: String?,
    val cardType: String?,
    val state: String,
    val receiptText: String? = null,
) : Serializable
{
    companion object {
        /**
         * Kept from removal by code shrinking.
         */
        @Keep
        private const val serialVersionUID = 0L
    }
}
