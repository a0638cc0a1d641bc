/*
 * Maps an activity result to an IsReadyForPaymentResponse that carries no payload. Result OK sets
 * model to Unit without reading the Intent, the 666 code takes an ErrorResponseDto from the nested
 * bundle as error, and any other code returns null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

class IsReadyForPaymentResponse : EFTResponse<Unit> {

    companion object {
        fun create(resultCode: Int, data: Intent?): IsReadyForPaymentResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    // Only the error constructor is public, so success goes through the private
                    // constructor and apply to set model. The Intent is not read here, so a null
                    // data still gives a success response.
                    return IsReadyForPaymentResponse().apply {
                        model = Unit
                    }
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    return IsReadyForPaymentResponse(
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
