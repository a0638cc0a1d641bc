package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.VoidRequestDto

/**
 * Void request model
 */
data class VoidRequestModel(
    /**
     * ID of the operation to void
     */
    val operationId: String,

    /**
     * Whether printing of the receipt is skipped
     */
    val skipReceiptPrint: Boolean = false,

    /**
     * Whether printing of the customer receipt is skipped
     */
    val skipCustomerReceiptPrint: Boolean = false,

    /**
     * Partial void amount
     */
    val partialVoidAmount: Long = 0
) {
    /**
     * @suppress
     */
    internal fun createDto() = VoidRequestDto(
        operationId,
        skipReceiptPrint,
        skipCustomerReceiptPrint,
        partialVoidAmount
    )
}
