/*
 * Wraps the result of an installment payment for callers, built from the serializable
 * InstallmentResponseDto. The constructor is private and the companion factory copies each DTO
 * field into it, so a response model is made from a DTO rather than assembled field by field by
 * other code.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.InstallmentResponseDto

import java.util.ArrayList

/**
 * Private so that other code goes through createFromDto; the nullable fields are the ones the DTO
 * may leave unset, such as the additional amount, auth code, RRN, STAN, card type and receipt
 * text.
 */
data class InstallmentResponseModel private constructor(
    val operationId: String,
    val cryptogram: String,
    val documentNr: String,
    val amountAuthorized: Long,
    val amountAdditional: Long?,
    val authCode: String?,
    val RRN: String?,
    val STAN: String?,
    val cardType: String?,
    val state: String,
    val CVMApplied: ArrayList<String>,
    val receiptText: String?,
    val actionCode: String,
    val tranSourceMedia: String,
    val authCenterName: String,
    val ecrData: String,
    val text: String
) {
    companion object {
        /**
         * Copies all seventeen DTO values by position into the constructor, so the argument order
         * must follow the property order above; nullable DTO fields stay nullable here.
         */
        fun createFromDto(installmentResponseDto: InstallmentResponseDto): InstallmentResponseModel {
            return InstallmentResponseModel(
                installmentResponseDto.operationId,
                installmentResponseDto.cryptogram,
                installmentResponseDto.documentNr,
                installmentResponseDto.amountAuthorized,
                installmentResponseDto.amountAdditional,
                installmentResponseDto.authCode,
                installmentResponseDto.RRN,
                installmentResponseDto.STAN,
                installmentResponseDto.cardType,
                installmentResponseDto.state,
                installmentResponseDto.CVMApplied,
                installmentResponseDto.receiptText,
                installmentResponseDto.actionCode,
                installmentResponseDto.tranSourceMedia,
                installmentResponseDto.authCenterName,
                installmentResponseDto.ecrData,
                installmentResponseDto.text
            )
        }
    }
}
