/*
 * Pairs a mode string with an API key in one Java-serializable value; neither field may be null.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class SetApplicationModeRequestDto (
    val mode: String,
    val apiKey: String
) : Serializable {
    companion object {
        @Keep
        private val serialVersionUID = 0L
    }
}
