/*
 * Translates the result of a fiscalize-status activity into a GetFiscalizeStatusResponse that
 * carries either a GetFiscalizeStatusResponseModel or an ErrorResponseDto. create takes the
 * "INTENT_BUNDLE" extra from the result intent. On RESULT_OK it reads the status DTO under its own
 * key and maps it with GetFiscalizeStatusResponseModel.createFromDto; on 666 it reads the error
 * DTO.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.GetFiscalizeStatusResponseDto
import eu.milavia.smartpos.api.model.GetFiscalizeStatusResponseModel

/**
 * The model is created from the [GetFiscalizeStatusResponseDto] passed back in the result intent.
 */
class GetFiscalizeStatusResponse private constructor() : EFTResponse<GetFiscalizeStatusResponseModel>() {
    constructor(error: ErrorResponseDto) : this() {
        this.error = error
    }

    constructor(model: GetFiscalizeStatusResponseModel) : this() {
        this.model = model
    }

    companion object {
        private const val RESPONSE_KEY_SERIALIZABLE = "GET_FISCALIZE_STATUS_RESPONSE_KEY_SERIALIZABLE"

        /**
         * Any result code besides RESULT_OK and 666 returns null. A missing intent, bundle or
         * entry in either branch also returns null.
         */
        fun create(resultCode: Int, data: Intent?): GetFiscalizeStatusResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // The cast as GetFiscalizeStatusResponseDto? accepts null, ending the chain
                    // with null. A non-null value of another type throws ClassCastException
                    // instead of returning null.
                    data?.getBundleExtra("INTENT_BUNDLE")
                        ?.let { it.getSerializable(RESPONSE_KEY_SERIALIZABLE) as GetFiscalizeStatusResponseDto? }
                        ?.let { GetFiscalizeStatusResponseModel.createFromDto(it) }
                        ?.let { GetFiscalizeStatusResponse(it) }
                }
                // The error branch uses a safe as? cast, so a wrongly typed error entry yields
                // null rather than an exception.
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { GetFiscalizeStatusResponse(it) }
                }
                else -> null
            }
        }
    }
}
