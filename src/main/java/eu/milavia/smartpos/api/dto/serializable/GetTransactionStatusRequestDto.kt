/*
 * Carries a transaction status query as a Java-serializable value.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

/**
 * documentNr and cryptogram may be null; operationId is always required.
 */
data class GetTransactionStatusRequestDto(
    val operationId: String,
    val documentNr: String?,
    val cryptogram: String?
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
