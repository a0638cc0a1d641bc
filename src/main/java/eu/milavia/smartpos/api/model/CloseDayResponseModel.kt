/*
 * Wraps the receipt text lines of a close-day response; the companion factory builds it from the
 * serializable DTO's list.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.CloseDayResponseDto

data class CloseDayResponseModel(
    val receiptTextList: ArrayList<String>
) {
    companion object {
        fun createFromDto(closeDayResponseDto: CloseDayResponseDto): CloseDayResponseModel {
            return CloseDayResponseModel(closeDayResponseDto.receiptTextList)
        }
    }
}
