/*
 * Holds a document number for a status query and converts it to its request DTO.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.GetFiscalizeStatusRequestDto

data class GetFiscalizeStatusRequestModel(
    val documentNr: String
) {
    internal fun createDto() = GetFiscalizeStatusRequestDto(
        documentNr = documentNr
    )
}
