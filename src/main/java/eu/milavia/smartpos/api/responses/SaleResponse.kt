/*
 * Builds a SaleResponse from an activity result code and Intent. With result OK, a SaleResponseDto
 * is read from the INTENT_BUNDLE extra and mapped by SaleResponseModel.createFromDto into model.
 * With 666, an ErrorResponseDto from the same bundle becomes error. Other codes, or a missing
 * payload, produce null.
 */
package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.SaleResponseDto
import eu.milavia.smartpos.api.model.SaleResponseModel

class SaleResponse : EFTResponse<SaleResponseModel>{

    companion object {
        /**
         * The sale payload must sit in the nested bundle under exactly this key.
         */
        private const val RESPONSE_KEY_SERIALIZABLE = "SALE_RESPONSE_KEY_SERIALIZABLE"

        fun create(resultCode: Int, data: Intent?): SaleResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable(RESPONSE_KEY_SERIALIZABLE)
                    // Casting to the nullable SaleResponseDto type lets a missing bundle or entry
                    // reach the elvis return. create then exits with null before createFromDto
                    // runs.
                    return SaleResponse(
                        SaleResponseModel.createFromDto(
                            serializable as SaleResponseDto? ?: return null
                        )
                    )
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    // The error entry uses a safe cast, so a non-ErrorResponseDto value there also
                    // gives null.
                    return SaleResponse(
                        serializable as? ErrorResponseDto ?: return null
                    )
                }
            }
            // A result code outside -1 and 666, for example 0, leaves the when without a match and
            // returns null.
            return null
        }
    }

    private constructor()

    constructor(data: SaleResponseModel) {
        model = data
    }

    constructor(error: ErrorResponseDto) {
        this.error = error
    }

}
