/*
 * Close-day request inputs, converted into the serializable DTO.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.CloseDayRequestDto

data class CloseDayRequestModel(
    val operationId: String?,
    val operatorName: String?,
    val skipReceiptPrint: Boolean = false
) {
    /**
     * Arguments go by position, and the two String? values would still compile if swapped.
     */
    internal fun createDto() = CloseDayRequestDto(operationId, operatorName, skipReceiptPrint)
}
