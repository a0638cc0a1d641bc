/*
 * Describes a sale request as an immutable, Java-serializable value.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Skip flags default to false; cashbackAmount and ecrData have no defaults, so callers must pass
 * them, even as null.
 */
data class SaleRequestDto(
    val amount: Long,
    val currencyCode: String,
    val documentNr: String,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val cashbackAmount: Long?,
    val ecrData: String?
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
