package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.PrintPlaintextRequestDto

data class PrintPlaintextRequestModel(
    /**
     * Plain text to print
     */
    val text: String
) {
    internal fun createDto(): PrintPlaintextRequestDto {
        return PrintPlaintextRequestDto(text)
    }
}
