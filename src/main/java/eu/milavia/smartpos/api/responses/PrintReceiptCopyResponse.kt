/*
 * Builds a PrintReceiptCopyResponse from an activity result code and Intent. The OK code yields
 * model = Unit, the 666 code yields the ErrorResponseDto found in the INTENT_BUNDLE extra, and
 * anything else, or an absent or mistyped error entry, yields null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

class PrintReceiptCopyResponse : EFTResponse<Unit> {

    companion object {
        fun create(resultCode: Int, data: Intent?): PrintReceiptCopyResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    // The success case has nothing to unpack. The private no-argument constructor
                    // is used and model is set to Unit, so it does not depend on data at all.
                    return PrintReceiptCopyResponse().apply {
                        model = Unit
                    }
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    return PrintReceiptCopyResponse(
                        serializable as? ErrorResponseDto ?: return null
                    )
                }
            }
            // Codes other than -1 and 666, such as 0, return null.
            return null
        }
    }

    private constructor()

    constructor(error: ErrorResponseDto) {
        this.error = error
    }

}
