/*
 * Carries a refund's amount, currency code and document number, plus optional stan, date, rrn,
 * receipt-skip flags and ecrData, and turns them into a RefundRequestDto; the internal constructor
 * keeps creation inside this module.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.RefundRequestDto
import java.util.Date

@ExposedCopyVisibility
data class RefundRequestModel internal constructor(val refundAmount: Long,
                               val currencyCode: String,
                               val documentNr: String,
                               val stan: String?,
                               val date: Date?, val rrn: String?,
                               val skipReceiptPrint: Boolean = false,
                               val skipCustomerReceiptPrint: Boolean = false,
                               val ecrData: String? = null) {
    /**
     * Arguments are passed by position, so if the field order here and the RefundRequestDto
     * parameter order drift apart, values of the same type can land in the wrong slot.
     */
    internal fun createDto(): RefundRequestDto {
        return RefundRequestDto(refundAmount, currencyCode, documentNr, stan, date, rrn, skipReceiptPrint, skipCustomerReceiptPrint, ecrData)
    }
}
