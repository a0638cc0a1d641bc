package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.TypeFiscalItemDto

/**
 * A single item to be represented on fiscalization receipt on POS terminal
 */
data class TypeFiscalItemModel(
    /**
     * Amount of item
     */
    val amount: Long,

    /**
     * VAT for item
     */
    val vat: Float?
) {
    /**
     * @suppress
     */
    internal fun createDto() = TypeFiscalItemDto(amount, vat)
}
