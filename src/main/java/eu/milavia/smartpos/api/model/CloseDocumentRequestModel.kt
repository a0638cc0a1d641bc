/*
 * Describes closing a numbered document over its operation ids, with print-skip flags, and
 * converts it to the serializable DTO.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.CloseDocumentRequestDto

data class CloseDocumentRequestModel(
    val documentNr: String,
    val operationIdList: List<String>,
    val skipReceiptPrint: Boolean = false,
    val skipCustomerReceiptPrint: Boolean = false,
    val fiscalOperationIdList: List<String>? = null
) {
    /**
     * Arguments go by position, and a null fiscalOperationIdList is passed to the DTO as null.
     */
    internal fun createDto() = CloseDocumentRequestDto(
        documentNr,
        operationIdList,
        skipReceiptPrint,
        skipCustomerReceiptPrint,
        fiscalOperationIdList
    )
}
