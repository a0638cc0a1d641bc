/*
 * Creates a GetTransactionStatusResponse from the result of a transaction-status activity, holding
 * either a GetTransactionStatusResponseModel or an ErrorResponseDto. create opens the
 * "INTENT_BUNDLE" extra of the result intent. On RESULT_OK it reads a serializable under the
 * transaction-status key, narrows it with as? and maps it through
 * GetTransactionStatusResponseModel.createFromDto.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.GetTransactionStatusResponseDto
import eu.milavia.smartpos.api.model.GetTransactionStatusResponseModel

/**
 * The model is created from the [GetTransactionStatusResponseDto] passed back in the result intent.
 */
class GetTransactionStatusResponse private constructor() : EFTResponse<GetTransactionStatusResponseModel>() {
    constructor(data: GetTransactionStatusResponseModel) : this() {
        model = data
    }

    constructor(error: ErrorResponseDto) : this() {
        this.error = error
    }

    companion object {
        private const val RESPONSE_KEY_SERIALIZABLE = "GET_TRANSACTION_STATUS_RESPONSE_KEY_SERIALIZABLE"
        /**
         * Returns null when the result code is neither RESULT_OK nor 666, or when the expected DTO
         * cannot be read.
         */
        fun create(resultCode: Int, data: Intent?): GetTransactionStatusResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // Each step of the chain stops at null: no intent, no bundle, no value, or a
                    // value that is not a GetTransactionStatusResponseDto. A wrong type therefore
                    // returns null without throwing.
                    data?.getBundleExtra("INTENT_BUNDLE")
                        ?.getSerializable(RESPONSE_KEY_SERIALIZABLE)
                        ?.let { it as? GetTransactionStatusResponseDto }
                        ?.let { GetTransactionStatusResponseModel.createFromDto(it) }
                        ?.let { GetTransactionStatusResponse(it) }
                }
                // Result code 666 reads an ErrorResponseDto from "ERROR_RESPONSE_KEY_SERIALIZABLE"
                // in the same bundle. If that entry is absent, null is returned.
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { GetTransactionStatusResponse(it) }
                }
                else -> null
            }
        }
    }
}
