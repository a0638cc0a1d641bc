/*
 * Converts the result of a close-day activity into a CloseDayResponse that holds either a
 * CloseDayResponseModel or an ErrorResponseDto. create reads the "INTENT_BUNDLE" bundle extra from
 * the result intent and takes a serializable from it under an operation-specific key. A
 * CloseDayResponseDto found there is mapped through CloseDayResponseModel.createFromDto.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.CloseDayResponseDto
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.model.CloseDayResponseModel

/**
 * The model is created from the [CloseDayResponseDto] passed back in the result intent.
 */
class CloseDayResponse private constructor() : EFTResponse<CloseDayResponseModel>() {
    constructor(data: CloseDayResponseModel) : this() {
        model = data
    }

    constructor(error: ErrorResponseDto) : this() {
        this.error = error
    }

    companion object {
        private const val RESPONSE_KEY_SERIALIZABLE = "CLOSE_DAY_RESPONSE_KEY_SERIALIZABLE"
        /**
         * A missing intent, bundle or value ends the safe-call chain with null, and so does a
         * value of the wrong type. A caller therefore gets null both for unrecognised result codes
         * and for malformed results.
         */
        fun create(resultCode: Int, data: Intent?): CloseDayResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.getBundleExtra("INTENT_BUNDLE")
                        ?.getSerializable(RESPONSE_KEY_SERIALIZABLE)
                        ?.let { it as? CloseDayResponseDto }
                        ?.let { CloseDayResponseModel.createFromDto(it) }
                        ?.let { responseModel -> CloseDayResponse(responseModel) }
                }
                // For result code 666, the error DTO is read from the same bundle under
                // "ERROR_RESPONSE_KEY_SERIALIZABLE".
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { CloseDayResponse(it) }
                }
                else -> null
            }
        }
    }
}
