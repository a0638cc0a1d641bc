/*
 * Converts an activity result into a PrintPlaintextResponse. Success is signalled only by the
 * result code and stored as a Unit model. The 666 code must carry an ErrorResponseDto in the
 * INTENT_BUNDLE extra, and unknown codes yield null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

class PrintPlaintextResponse : EFTResponse<Unit> {

    companion object {
        fun create(resultCode: Int, data: Intent?): PrintPlaintextResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    // The Intent is ignored on success, so even a null data produces a response
                    // with model set to Unit.
                    return PrintPlaintextResponse().apply {
                        model = Unit
                    }
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    // A null Intent, a missing bundle entry or a non-ErrorResponseDto value makes
                    // create return null here.
                    return PrintPlaintextResponse(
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
