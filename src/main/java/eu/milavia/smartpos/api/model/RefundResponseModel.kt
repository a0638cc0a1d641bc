/*
 * Exposes a refund result as a read-only model. Because the constructor is private, the
 * companion's createFromDto is the only way to build one from outside, apart from copy();
 * ExposedCopyVisibility keeps copy() public.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.RefundResponseDto

/**
 * model representing results of payment refund
 */
@ExposedCopyVisibility
data class RefundResponseModel private constructor (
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
    val receiptText: String?,
    val actionCode: String,
    val tranSourceMedia: String,
    val authCenterName: String,
    val ecrData: String,
    val text: String
) {
    companion object {
        /**
         * Copies each DTO property one-to-one, by position, with no checks or defaults. Because
         * non-null parameters such as ecrData and text accept only non-null values, nullability
         * must match the DTO's for this to compile, and nullable fields like authCode or RRN stay
         * null.
         */
        fun createFromDto(refundResponseDto: RefundResponseDto): RefundResponseModel =
            RefundResponseModel(
                refundResponseDto.operationId,
                refundResponseDto.cryptogram,
                refundResponseDto.documentNr,
                refundResponseDto.amountAuthorized,
                refundResponseDto.amountAdditional,
                refundResponseDto.authCode,
                refundResponseDto.RRN,
                refundResponseDto.STAN,
                refundResponseDto.cardType,
                refundResponseDto.state,
                refundResponseDto.receiptText,
                refundResponseDto.actionCode,
                refundResponseDto.tranSourceMedia,
                refundResponseDto.authCenterName,
                refundResponseDto.ecrData,
                refundResponseDto.text
            )
    }
}
