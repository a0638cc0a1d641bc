/*
 * Serializable request keyed by operationId, whose flags and amount default to false and zero.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class VoidRequestDto(
    val operationId: String,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val partialVoidAmount: Long = 0L
) : Serializable
{
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
