/*
 * Wraps one required mode string in a Java-serializable value whose serialVersionUID is fixed at
 * zero.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class SetApplicationModeResponseDto (
    val mode: String
) : Serializable {
    companion object {
        @Keep
        private val serialVersionUID = 0L
    }
}
