package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.VoidResponseDto

/**
 * Void response model
 */
data class VoidResponseModel private constructor(
    /**
     * Unique operation ID
     */
    val operationId: String,

    /**
     * Transaction cryptogram
     */
    val cryptogram: String,

    /**
     * Transaction document number from POS terminal
     */
    val documentNr: String,

    /**
     * Authorized amount
     */
    val amountAuthorized: Long,

    /**
     * Additional amount
     */
    val amountAdditional: Long?,

    /**
     * Card authorization code
     */
    val authCode: String?,

    /**
     * Unique transaction id
     */
    val RRN: String?,

    val STAN: String?,

    /**
     * Card type
     */
    val cardType: String?,

    /**
     * Transaction final state
     */
    val state: String,

    /**
     * Text of full receipt
     */
    val receiptText: String? = null
) {
    /**
     * The constructor is private, so this factory is the only way to build the model. Arguments
     * are positional and many share the String type, so they must follow constructor order
     * exactly; swapping RRN and STAN, for example, would still compile. receiptText is passed
     * through, so its null default is never used here.
     */
    companion object {
        /**
         * @suppress
         */
        fun createFromDto(voidResponseDto: VoidResponseDto) =
            VoidResponseModel(
                voidResponseDto.operationId,
                voidResponseDto.cryptogram,
                voidResponseDto.documentNr,
                voidResponseDto.amountAuthorized,
                voidResponseDto.amountAdditional,
                voidResponseDto.authCode,
                voidResponseDto.RRN,
                voidResponseDto.STAN,
                voidResponseDto.cardType,
                voidResponseDto.state,
                voidResponseDto.receiptText
            )
    }
}
