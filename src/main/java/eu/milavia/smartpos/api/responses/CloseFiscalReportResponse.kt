/*
 * Maps the result of a close-fiscal-report activity to a CloseFiscalReportResponse. On success it
 * carries only Unit; on failure it carries an ErrorResponseDto. Only create constructs instances.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

class CloseFiscalReportResponse private constructor() : EFTResponse<Unit>() {
    constructor(error: ErrorResponseDto) : this() {
        this.error = error
    }

    companion object {
        /**
         * Returns null for unknown result codes, and for 666 when no ErrorResponseDto can be read
         * from the intent.
         */
        fun create(resultCode: Int, data: Intent?): CloseFiscalReportResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // The intent is ignored on RESULT_OK, so success needs no extras at all.
                    CloseFiscalReportResponse().apply {
                        model = Unit
                    }
                }
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { CloseFiscalReportResponse(it) }
                }
                else -> null
            }
        }
    }
}
