/*
 * Converts an activity result into a RegisterFiscalReportsResponse with no success payload. Result
 * OK sets model to Unit without touching the Intent, the 666 code copies an ErrorResponseDto from
 * the INTENT_BUNDLE extra into error, and every other code returns null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

class RegisterFiscalReportsResponse : EFTResponse<Unit> {

    companion object {
        fun create(resultCode: Int, data: Intent?): RegisterFiscalReportsResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    // Success needs no data, so the private constructor is used and model is
                    // assigned Unit afterwards through apply.
                    return RegisterFiscalReportsResponse().apply {
                        model = Unit
                    }
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    // A null Intent, an absent bundle or entry, or a value that is not an
                    // ErrorResponseDto all make create return null.
                    return RegisterFiscalReportsResponse(
                        serializable as? ErrorResponseDto ?: return null
                    )
                }
            }
            return null
        }
    }

    private constructor()

    constructor(error: ErrorResponseDto) {
        this.error = error
    }

}
