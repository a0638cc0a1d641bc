package eu.milavia.smartpos.api.responses

import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.dto.serializable.VoidResponseDto
import eu.milavia.smartpos.api.model.VoidResponseModel

class VoidResponse : EFTResponse<VoidResponseModel> {

    companion object {
        private const val RESPONSE_KEY_SERIALIZABLE = "VOID_RESPONSE_KEY_SERIALIZABLE"

        /**
         * Returns null for other result codes, a null intent or bundle, or a payload that is
         * missing or not the expected DTO type.
         */
        fun create(resultCode: Int, data: Intent?): VoidResponse? {
            when (resultCode) {
                // Activity.RESULT_OK
                -1 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable(RESPONSE_KEY_SERIALIZABLE)
                    return VoidResponse(
                        VoidResponseModel.createFromDto(
                            serializable as? VoidResponseDto ?: return null
                        )
                    )
                }
                // error result
                666 -> {
                    val bundle = data?.getBundleExtra("INTENT_BUNDLE")
                    val serializable = bundle?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE")
                    return VoidResponse(
                        serializable as? ErrorResponseDto ?: return null
                    )
                }
            }
            return null
        }
    }

    private constructor()

    constructor(data: VoidResponseModel) {
        model = data
    }

    constructor(error: ErrorResponseDto) {
        this.error = error
    }

}
