/*
 * Carries the operation id of a past operation whose receipt copy should be printed, converted for
 * sending by createDto.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.PrintReceiptCopyRequestDto

data class PrintReceiptCopyRequestModel(
    val operationid: String
) {
    internal fun createDto(): PrintReceiptCopyRequestDto {
        return PrintReceiptCopyRequestDto(operationid)
    }
}
