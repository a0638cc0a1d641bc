/*
 * Holds a terminal's transaction status reply as an immutable model that is built only from the
 * serializable DTO. The private constructor leaves the companion factory as the one way to create
 * it. The factory copies every DTO property into the field of the same name, without converting or
 * checking any value. Callers use the model, and the DTO stays at the serialization layer.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.GetTransactionStatusResponseDto

/**
 * The constructor is private, so code outside this class cannot build a model with values that did
 * not come from a DTO.
 */
data class GetTransactionStatusResponseModel private constructor(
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
    val receiptText: String,
    val actionCode: String,
    val maskedPAN: String,
    val cardName: String,
    val amountsAdditional: ArrayList<String>,
    val DCCResult: String,
    val tranSourceMedia: String,
    val authCenterName: String,
    val ecrData: String,
    val text: String
){
    companion object{
        /**
         * Builds the model from a decoded status response. Each argument reads the DTO property
         * with the same name, so a field renamed on one side breaks compilation here.
         */
        fun createFromDto(getTransactionStatusResponseDto: GetTransactionStatusResponseDto): GetTransactionStatusResponseModel{
            // Named arguments keep the mapping independent of parameter order. Only
            // amountAdditional, authCode, RRN, STAN and cardType accept null, and those nulls pass
            // through unchanged.
            return GetTransactionStatusResponseModel(
                operationId = getTransactionStatusResponseDto.operationId,
                cryptogram = getTransactionStatusResponseDto.cryptogram,
                documentNr = getTransactionStatusResponseDto.documentNr,
                amountAuthorized = getTransactionStatusResponseDto.amountAuthorized,
                amountAdditional = getTransactionStatusResponseDto.amountAdditional,
                authCode = getTransactionStatusResponseDto.authCode,
                RRN = getTransactionStatusResponseDto.RRN,
                STAN = getTransactionStatusResponseDto.STAN,
                cardType = getTransactionStatusResponseDto.cardType,
                state = getTransactionStatusResponseDto.state,
                CVMApplied = getTransactionStatusResponseDto.CVMApplied,
                receiptText = getTransactionStatusResponseDto.receiptText,
                actionCode = getTransactionStatusResponseDto.actionCode,
                maskedPAN = getTransactionStatusResponseDto.maskedPAN,
                cardName = getTransactionStatusResponseDto.cardName,
                amountsAdditional = getTransactionStatusResponseDto.amountsAdditional,
                DCCResult = getTransactionStatusResponseDto.DCCResult,
                tranSourceMedia = getTransactionStatusResponseDto.tranSourceMedia,
                authCenterName = getTransactionStatusResponseDto.authCenterName,
                ecrData = getTransactionStatusResponseDto.ecrData,
                text = getTransactionStatusResponseDto.text,
            )
        }
    }
}
