/*
 * Wraps a sale result received as a SaleResponseDto in a public read-only model. The private
 * constructor leaves createFromDto as the only way to build one, and it copies each DTO field
 * across in order.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.SaleResponseDto

data class SaleResponseModel private constructor(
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
     val cardPan: String,
     val cardName: String,
     val additionalAmounts: ArrayList<String>,
     val DCCResult: String,
     val tranSourceMedia: String,
     val authCenterName: String,
     val ecrData: String,
     val text: String,
){
    companion object{
        /**
         * Maps field by field. Two names differ between the types: cardPAN becomes cardPan, and
         * amountsAdditional becomes additionalAmounts, which is separate from the single
         * amountAdditional.
         */
        fun createFromDto(saleResponseDto: SaleResponseDto): SaleResponseModel {
            // Arguments are positional, so their order must track the constructor's parameter
            // order. CVMApplied and the additional amounts list are passed as the DTO's own list
            // objects.
            return SaleResponseModel(
                saleResponseDto.operationId,
                saleResponseDto.cryptogram,
                saleResponseDto.documentNr,
                saleResponseDto.amountAuthorized,
                saleResponseDto.amountAdditional,
                saleResponseDto.authCode,
                saleResponseDto.RRN,
                saleResponseDto.STAN,
                saleResponseDto.cardType,
                saleResponseDto.state,
                saleResponseDto.CVMApplied,
                saleResponseDto.receiptText,
                saleResponseDto.actionCode,
                saleResponseDto.cardPAN,
                saleResponseDto.cardName,
                saleResponseDto.amountsAdditional,
                saleResponseDto.DCCResult,
                saleResponseDto.tranSourceMedia,
                saleResponseDto.authCenterName,
                saleResponseDto.ecrData,
                saleResponseDto.text,
            )
        }
    }
}
