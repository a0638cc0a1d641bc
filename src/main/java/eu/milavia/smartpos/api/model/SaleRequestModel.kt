/*
 * Carries the inputs for a sale and converts them into the serializable request DTO through
 * createDto.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.SaleRequestDto

data class SaleRequestModel(
    val amount: Long,
    val currencyCode: String,
    val documentNr: String,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val cashbackAmount: Long? = null,
    val ecrData: String? = null,
){
    internal fun createDto(): SaleRequestDto {
        // Positional arguments, so the order must match SaleRequestDto's constructor parameters.
        return SaleRequestDto(amount, currencyCode, documentNr, skipReceiptPrint, skipCustomerReceiptPrint, cashbackAmount, ecrData)
    }
}
