/*
 * Java-serializable refund request that carries the amount, currency and document number, plus
 * optional transaction references and receipt-print flags.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Date

/**
 * Both skip flags default to false, so receipts print unless the caller opts out; stan, date, rrn
 * and ecrData are nullable and have no default.
 */
data class RefundRequestDto(
    val refundAmount: Long,
    val currencyCode: String,
    val documentNr: String,
    val stan: String?,
    val date: Date?,
    val rrn: String?,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val ecrData: String?
) : Serializable {
    companion object {
        @Keep
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = 0L
    }
}
