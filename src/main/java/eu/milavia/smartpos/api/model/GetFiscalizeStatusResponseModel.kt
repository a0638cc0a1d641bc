/*
 * Turns a fiscalization status response DTO into a data model. createFromDto reads each DTO
 * property and passes it to the private constructor, so outside code builds instances from a DTO
 * rather than field by field.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.GetFiscalizeStatusResponseDto

data class GetFiscalizeStatusResponseModel private constructor(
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
    val signature: String?,
)  {
    companion object {
        /**
         * Arguments are passed by position, so reordering the constructor's properties means
         * reordering these fifteen values to match, or values land in the wrong fields.
         */
        fun createFromDto(dto: GetFiscalizeStatusResponseDto) = GetFiscalizeStatusResponseModel(
            dto.fiscalOperationId,
            dto.amountFiscalized,
            dto.documentNr,
            dto.success,
            dto.text,
            dto.receiptNr,
            dto.operationId,
            dto.exciseId,
            dto.exciseTitle,
            dto.vats,
            dto.date,
            dto.reportNr,
            dto.tin,
            dto.fiscalModuleId,
            dto.signature
        )
    }
}
