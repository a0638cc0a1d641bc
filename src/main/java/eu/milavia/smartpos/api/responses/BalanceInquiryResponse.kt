/*
 * Turns the result of a balance inquiry activity into a BalanceInquiryResponse, which carries no
 * payload on success and an ErrorResponseDto on failure. Instances come only from the companion's
 * create, which picks a branch by result code.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

class BalanceInquiryResponse private constructor() : EFTResponse<Unit>() {
    constructor(error: ErrorResponseDto) : this() {
        this.error = error
    }

    companion object {
        /**
         * Returns null for any result code other than RESULT_OK or 666. It also returns null for
         * 666 when the bundle or error entry is absent or of another type.
         */
        fun create(resultCode: Int, data: Intent?): BalanceInquiryResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // The intent is not read on success; model is set to Unit.
                    BalanceInquiryResponse().apply {
                        model = Unit
                    }
                }
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { BalanceInquiryResponse(it) }
                }
                else -> null
            }
        }
    }
}
