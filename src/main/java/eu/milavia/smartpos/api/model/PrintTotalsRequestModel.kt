/*
 * Holds the optional operator id and name for a print-totals request and converts them into the
 * serializable PrintTotalsRequestDto.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.PrintTotalsRequestDto

@ExposedCopyVisibility
data class PrintTotalsRequestModel internal constructor (val operatorId: String?, val operatorName: String?) {
    internal fun createDto(): PrintTotalsRequestDto {
        return PrintTotalsRequestDto(operatorId, operatorName)
    }
}
