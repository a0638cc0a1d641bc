/*
 * Request to fiscalize a document of a given type; serializing it throws unless every item object
 * is Serializable too.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import java.io.Serializable

data class FiscalizeRequestDto(
    val documentNr: String,
    val type: String,
    val items: ArrayList<TypeFiscalItemDto> = arrayListOf(),
    val exciseId: String = "",
) : Serializable {
  companion object {
    @Keep
    private const val serialVersionUID: Long = 0
  }
}
