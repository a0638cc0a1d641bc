/*
 * Produces a FiscalizeResponse from the result of a fiscalize activity. It holds a
 * FiscalizeResponseModel on success or an ErrorResponseDto on failure. create reads the
 * "INTENT_BUNDLE" extra and takes the FiscalizeResponseDto stored under the fiscalize key. The DTO
 * is converted via FiscalizeResponseModel.createFromDto, and the model is wrapped.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.FiscalizeResponseDto
import eu.milavia.smartpos.api.model.FiscalizeResponseModel

/**
 * The model is created from the [FiscalizeResponseDto] passed back in the result intent.
 */
class FiscalizeResponse private constructor(): EFTResponse<FiscalizeResponseModel>() {
    constructor(error: ErrorResponseDto) : this() {
        this.error = error
    }

    constructor(model: FiscalizeResponseModel) : this() {
        this.model = model
    }

    companion object {
        private const val RESPONSE_KEY_SERIALIZABLE = "FISCALIZE_RESPONSE_KEY_SERIALIZABLE"

        /**
         * Returns null for result codes other than RESULT_OK and 666, and whenever the needed
         * bundle or value is absent.
         */
        fun create(resultCode: Int, data: Intent?): FiscalizeResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // The cast as FiscalizeResponseDto? lets null through, so a missing value
                    // gives a null result. A value of another type throws ClassCastException,
                    // unlike the as? used for the error DTO.
                    data?.getBundleExtra("INTENT_BUNDLE")
                        ?.let { it.getSerializable(RESPONSE_KEY_SERIALIZABLE) as FiscalizeResponseDto? }
                        ?.let { FiscalizeResponseModel.createFromDto(it) }
                        ?.let { FiscalizeResponse(it) }
                }
                // Result code 666 yields an error response only if an ErrorResponseDto sits under
                // "ERROR_RESPONSE_KEY_SERIALIZABLE"; otherwise it yields null.
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { FiscalizeResponse(it) }
                }
                else -> null
            }
        }
    }
}
