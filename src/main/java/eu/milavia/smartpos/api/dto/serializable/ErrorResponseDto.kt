/*
 * Serializable pair of an error code and its message.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class ErrorResponseDto(
    val errorCode: String,
    val errorMessage: String,
) : Serializable {
  companion object {
    @Keep
    private const val serialVersionUID: Long = 0
  }
}
