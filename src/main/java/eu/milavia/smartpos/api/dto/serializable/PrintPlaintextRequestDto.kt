/*
 * Serializable request carrying a single plain-text string to print.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class PrintPlaintextRequestDto(val text: String) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID = 0L
    }
}
