/*
 * Turns an activity result into a RefundResponse. On result OK, a RefundResponseDto is pulled from
 * the INTENT_BUNDLE extra and mapped through RefundResponseModel.createFromDto into model. On the
 * 666 code, an ErrorResponseDto from the same bundle becomes error. Unrecognised codes and absent
 * or wrongly typed entries return null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.RefundResponseDto
import eu.milavia.smartpos.api.model.RefundResponseModel

class RefundResponse : EFTResponse<RefundResponseModel> {

    companion object {
        /**
         * The nested bundle must hold the refund payload under exactly this key. Any other key
         * leaves serializable null and create returns null.
         */
        private const val RESPONSE_KEY_SERIALIZABLE = "REFUND_RESPONSE_KEY_SERIALIZABLE"

        fun create(resultCode: Int, data: Intent?): RefundResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable(RESPONSE_KEY_SERIALIZABLE)
                    // The inner elvis return exits create before createFromDto is called, so that
                    // method only ever receives a non-null RefundResponseDto.
                    return RefundResponse(
                        RefundResponseModel.createFromDto(
                            serializable as? RefundResponseDto ?: return null
                        )
                    )
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    // Same lookup as the success branch but with a different key and type. Either
                    // failing gives null.
                    return RefundResponse(
                        serializable as? ErrorResponseDto ?: return null
                    )
                }
            }
            // For example, a result code of 0 falls through the when and returns null.
            return null
        }
    }

    private constructor()

    constructor(data: RefundResponseModel) {
        model = data
    }

    constructor(error: ErrorResponseDto) {
        this.error = error
    }

}
