/*
 * Holds the parameters of a transaction status query. createDto copies operationId, documentNr and
 * cryptogram into the request DTO, keeping nulls as given.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.GetTransactionStatusRequestDto

data class GetTransactionStatusRequestModel(
    val operationId: String,
    val documentNr: String?,
    val cryptogram: String?
) {
    internal fun createDto(): GetTransactionStatusRequestDto = GetTransactionStatusRequestDto(
        operationId,
        documentNr,
        cryptogram
    )
}
