/*
 * Holds an installment payment request as callers fill it in, with receipt printing on and no ECR
 * data unless set, and turns it into the serializable DTO through createDto.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.InstallmentRequestDto

data class InstallmentRequestModel(
    val amount: Long,
    val currencyCode: String,
    val documentNr: String,
    val installmentPaymentCount: Int?,
    val installmentProvider: String?,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val ecrData: String? = null
) {
    /**
     * Passes the fields by position, so their order here must match the InstallmentRequestDto
     * constructor; reordering either side would swap the same-typed strings or booleans silently.
     */
    internal fun createDto(): InstallmentRequestDto {
        return InstallmentRequestDto(
            amount,
            currencyCode,
            documentNr,
            installmentPaymentCount,
            installmentProvider,
            skipReceiptPrint,
            skipCustomerReceiptPrint,
            ecrData
        )
    }
}
