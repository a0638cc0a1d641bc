/*
 * Holds a refund's outcome as an immutable, Java-serializable value; card and receipt details it
 * may lack are nullable.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class RefundResponseDto(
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
    val actionCode: String,
    val tranSourceMedia: String,
    val authCenterName: String,
    val ecrData: String,
    val text: String
): Serializable {
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
