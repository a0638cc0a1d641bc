/*
 * Holds a set of mostly String fields as one Java-serializable value, with amounts as Long and
 * lists as ArrayList, which is itself Serializable; the nullable fields may be absent, and every
 * other field must be supplied at construction.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class SaleResponseDto(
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
    val CVMApplied: ArrayList<String>,
    val receiptText: String?,
    val actionCode: String,
    val cardPAN: String,
    val cardName: String,
    val amountsAdditional: ArrayList<String>,
    val DCCResult: String,
    val tranSourceMedia: String,
    val authCenterName: String,
    val ecrData: String,
    val text: String
) : Serializable {

    companion object {
        @Keep
        private val serialVersionUID = 0L
    }
}
