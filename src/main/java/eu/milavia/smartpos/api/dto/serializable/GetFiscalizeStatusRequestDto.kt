/*
 * Carries the document number whose fiscalization status is requested, as a Serializable value
 * with a fixed version.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

/**
 * DTO for the GetFiscalizeStatus request.
 */
data class GetFiscalizeStatusRequestDto(
    val documentNr: String
) : Serializable {
    companion object {
        @Keep
        private const val serialVersionUID: Long = 0L
    }
}
