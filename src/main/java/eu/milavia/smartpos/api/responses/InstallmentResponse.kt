/*
 * Turns an Android activity result into an InstallmentResponse. Result OK reads an
 * InstallmentResponseDto from the nested INTENT_BUNDLE extra and converts it with
 * InstallmentResponseModel.createFromDto into model. The 666 error code reads an ErrorResponseDto
 * from the same bundle into error. Every other code, and any missing or wrongly typed payload,
 * gives null rather than a response.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.InstallmentResponseDto
import eu.milavia.smartpos.api.model.InstallmentResponseModel

class InstallmentResponse : EFTResponse<InstallmentResponseModel> {

    companion object {
        /**
         * The success payload is looked up under this key inside the INTENT_BUNDLE bundle, so the
         * entry must be stored under exactly this name to be found.
         */
        private const val RESPONSE_KEY_SERIALIZABLE = "INSTALLMENT_RESPONSE_KEY_SERIALIZABLE"

        fun create(resultCode: Int, data: Intent?): InstallmentResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable(RESPONSE_KEY_SERIALIZABLE)
                    // The elvis return inside the argument leaves create with null before
                    // createFromDto or the constructor runs. A null Intent, a missing bundle or
                    // entry, or an object of another type all end here.
                    return InstallmentResponse(
                        InstallmentResponseModel.createFromDto(
                            serializable as? InstallmentResponseDto ?: return null
                        )
                    )
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    // The safe cast means a wrongly typed error entry gives null, not a response
                    // with an empty error.
                    return InstallmentResponse(
                        serializable as? ErrorResponseDto ?: return null
                    )
                }
            }
            // Reached for any code other than -1 and 666. For example, 0
            // (Activity.RESULT_CANCELED) yields null.
            return null
        }
    }

    private constructor()

    constructor(data: InstallmentResponseModel) {
        model = data
    }

    constructor(error: ErrorResponseDto) {
        this.error = error
    }

}
