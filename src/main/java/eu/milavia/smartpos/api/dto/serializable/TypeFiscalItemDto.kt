/*
 * Pairs a Long amount with a Float vat in a Java-serializable value; vat may be null, while amount
 * is always present.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class TypeFiscalItemDto (
    val amount: Long,
    val vat: Float?
) : Serializable {
    companion object {
        @Keep
        private val serialVersionUID = 0L
    }
}
