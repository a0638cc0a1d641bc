/*
 * Java-serializable request holding an operator id and operator name, both nullable, so either or
 * both may be absent.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class PrintTotalsRequestDto(val operatorId: String?, val operatorName: String?) : Serializable {
    companion object {
        @Keep
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = 0L
    }
}
