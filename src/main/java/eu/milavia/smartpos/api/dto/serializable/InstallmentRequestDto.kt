/*
 * Immutable serializable request for an installment payment: amount, currency, document number,
 * optional installment count, provider and ECR data, and two receipt-printing skip flags.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class InstallmentRequestDto(
    val amount: Long,
    val currencyCode: String,
    val documentNr: String,
    val installmentPaymentCount: Int?,
    val installmentProvider: String?,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val ecrData: String?,
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
