/*
 * Holds one transaction status reply (amounts, card and authorization details, receipt text and
 * state) as an immutable object that can be passed whole through Java serialization.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

/**
 * The list fields are declared as ArrayList because that class is Serializable and the List
 * interface is not.
 */
data class GetTransactionStatusResponseDto(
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
    val receiptText: String,
    val actionCode: String,
    val maskedPAN: String,
    val cardName: String,
    val amountsAdditional: ArrayList<String>,
    val DCCResult: String,
    val tranSourceMedia: String,
    val authCenterName: String,
    val ecrData: String,
    val text: String
) : Serializable
{
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
