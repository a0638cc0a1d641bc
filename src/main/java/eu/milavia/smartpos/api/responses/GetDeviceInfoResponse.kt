/*
 * Wraps the result of a device-info activity in a GetDeviceInfoResponse, holding either a
 * GetDeviceInfoResponseModel or an ErrorResponseDto. create reads the "INTENT_BUNDLE" extra from
 * the result intent, and the branch is chosen by result code. The success DTO is converted with
 * GetDeviceInfoResponseModel.createFromDto before wrapping.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.GetDeviceInfoResponseDto
import eu.milavia.smartpos.api.model.GetDeviceInfoResponseModel

/**
 * The model is created from the [GetDeviceInfoResponseDto] passed back in the result intent.
 */
class GetDeviceInfoResponse private constructor() : EFTResponse<GetDeviceInfoResponseModel>() {
    constructor(data: GetDeviceInfoResponseModel) : this() {
        model = data
    }

    constructor(errorResponseDto: ErrorResponseDto) : this() {
        error = errorResponseDto
    }

    companion object {
        /**
         * This key has no "_KEY_SERIALIZABLE" suffix, unlike the error key and the other response
         * keys in this package. It must match the key the sender uses.
         */
        private const val RESPONSE_KEY = "GET_DEVICE_INFO_RESPONSE"
        fun create(resultCode: Int, data: Intent?): GetDeviceInfoResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // The elvis return exits create with null when the intent, bundle or value is
                    // missing or is not a GetDeviceInfoResponseDto. As a result, createFromDto is
                    // only ever given a non-null DTO.
                    val response = data?.getBundleExtra("INTENT_BUNDLE")
                        ?.getSerializable(RESPONSE_KEY) as? GetDeviceInfoResponseDto
                        ?: return null

                    GetDeviceInfoResponse(GetDeviceInfoResponseModel.createFromDto(response))
                }
                // For result code 666, a missing or mistyped ErrorResponseDto gives null rather
                // than an error response.
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { GetDeviceInfoResponse(it) }
                }
                else -> null
            }
        }
    }
}
