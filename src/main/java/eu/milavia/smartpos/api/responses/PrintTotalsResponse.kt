/*
 * Reads an activity result into a PrintTotalsResponse. A -1 code gives a response whose model is
 * Unit. A 666 code gives one whose error is the ErrorResponseDto stored in the INTENT_BUNDLE
 * extra. Other codes, or a missing or mistyped error entry, give null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

class PrintTotalsResponse : EFTResponse<Unit> {

    companion object {
        fun create(resultCode: Int, data: Intent?): PrintTotalsResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    // No Intent data is read for success, so the private constructor with model
                    // set to Unit is enough.
                    return PrintTotalsResponse().apply {
                        model = Unit
                    }
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    // The safe cast and elvis return make a missing or foreign error object
                    // produce null instead of a response.
                    return PrintTotalsResponse(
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
