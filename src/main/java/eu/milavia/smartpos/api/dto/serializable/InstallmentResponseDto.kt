/*
 * Immutable serializable result of an installment payment. It carries identifiers, the authorized
 * and optional additional amounts, authorization and card details, the applied CVM list, receipt
 * text and status fields.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

data class InstallmentResponseDto(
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
    val tranSourceMedia: String,
    val authCenterName: String,
    val ecrData: String,
    val text: String,
) : Serializable {
    companion object {
        /**
         * Keeping an explicit serialVersionUID of 0L means serialization does not depend on a
         * computed class hash.
         */
        @Keep
        private const val serialVersionUID = 0L
    }
}
