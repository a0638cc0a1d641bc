package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.FiscalizeRequestDto
import eu.milavia.smartpos.api.dto.serializable.TypeFiscalItemDto

data class FiscalizeRequestModel(
    val documentNr: String,
    val type: String,
    val items: ArrayList<TypeFiscalItemModel>?,
    val exciseId: String?
) {
    /**
     * A null exciseId is sent as an empty string and null items as an empty list; items keep their
     * order when converted.
     */
    internal fun createDto(): FiscalizeRequestDto {
        return FiscalizeRequestDto(
            documentNr,
            type,
            this
                .items
                ?.map{ it.createDto()} as ArrayList<TypeFiscalItemDto>? ?: arrayListOf(),
            exciseId.orEmpty()
        )
    }
}
