/*
 * Java-serializable request to close a day; omitting skipReceiptPrint leaves it false, so receipt
 * printing stays requested.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class CloseDayRequestDto(
  val operationId: String?,
  val operatorName: String?,
  val skipReceiptPrint: Boolean = false,
) : Serializable {
  companion object {
    @Keep
    private const val serialVersionUID: Long = 0
  }
}
