/*
 * Maps an activity result onto a SetApplicationModeResponse. The OK code reads a
 * SetApplicationModeResponseDto from the INTENT_BUNDLE extra and converts it with
 * SetApplicationModeResponseModel.createFromDto into model. The 666 code reads an ErrorResponseDto
 * into error. Any other code, a null Intent, or a missing or mistyped entry makes create return
 * null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.SetApplicationModeResponseDto
import eu.milavia.smartpos.api.model.SetApplicationModeResponseModel

class SetApplicationModeResponse : EFTResponse<SetApplicationModeResponseModel> {

    constructor(model: SetApplicationModeResponseModel) {
        this.model = model
    }

    constructor(error: ErrorResponseDto) {
        this.error = error
    }

    private constructor()

    companion object {
        // This key has no _KEY_SERIALIZABLE suffix, unlike the error key used below. The success
        // payload is found only if it was stored under this exact name.
        private const val RESPONSE_KEY = "SET_APPLICATION_MODE_RESPONSE"

        fun create(resultCode: Int, data: Intent?): SetApplicationModeResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val response = bundle?.getSerializable(RESPONSE_KEY)
                    // The elvis return inside the argument exits create with null, so
                    // createFromDto is called only with a non-null SetApplicationModeResponseDto.
                    return SetApplicationModeResponse(
                        SetApplicationModeResponseModel.createFromDto(
                            response as? SetApplicationModeResponseDto ?: return null
                        )
                    )
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val response = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    // The same nested bundle is read, but under the error key and as an
                    // ErrorResponseDto. A miss on either gives null.
                    return SetApplicationModeResponse(
                        response as? ErrorResponseDto ?: return null
                    )
                }
            }
            // Codes other than -1 and 666, such as 0, return null.
            return null
        }
    }
}
