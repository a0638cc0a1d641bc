/*
 * Turns a fiscalization response DTO into an immutable model by assigning each of its fifteen
 * fields one to one through the companion factory. The four leading properties are non-null, and
 * the remaining eleven may be null.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.FiscalizeResponseDto

/**
 * The constructor is private, so code outside this class builds instances through createFromDto
 * rather than by passing fields directly.
 */
data class FiscalizeResponseModel private constructor(
    val fiscalOperationId: String,
    val amountFiscalized: Long,
    val documentNr: String,
    val success: Boolean,
    val text: String?,
    val receiptNr: String?,
    val operationId: String?,
    val exciseId: String?,
    val exciseTitle: String?,
    val vats: String?,
    val date: String?,
    val reportNr: String?,
    val tin: String?,
    val fiscalModuleId: String?,
    val signature: String?
) {
    companion object {
        /**
         * Each property is taken from the same-named DTO field with no conversion or default
         * values, so a null optional field stays null in the model.
         */
        fun createFromDto(dto: FiscalizeResponseDto) = FiscalizeResponseModel(
            fiscalOperationId = dto.fiscalOperationId,
            amountFiscalized = dto.amountFiscalized,
            documentNr = dto.documentNr,
            success = dto.success,
            text = dto.text,
            receiptNr = dto.receiptNr,
            operationId = dto.operationId,
            exciseId = dto.exciseId,
            exciseTitle = dto.exciseTitle,
            vats = dto.vats,
            date = dto.date,
            reportNr = dto.reportNr,
            tin = dto.tin,
            fiscalModuleId = dto.fiscalModuleId,
            signature = dto.signature
        )
    }
}
