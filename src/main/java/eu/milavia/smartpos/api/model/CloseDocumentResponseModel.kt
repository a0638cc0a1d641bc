/*
 * Wraps the receipt text lines of a close-document response; the companion factory fills them from
 * the serializable DTO's receiptTextList.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.CloseDocumentResponseDto

data class CloseDocumentResponseModel(
    val receiptTextList: ArrayList<String>
) {
    companion object {
        fun createFromDto(closeDocumentResponseDto: CloseDocumentResponseDto): CloseDocumentResponseModel {
            return CloseDocumentResponseModel(closeDocumentResponseDto.receiptTextList)
        }
    }
}
