/*
 * Builds a CloseDocumentResponse from an activity result: a CloseDocumentResponseModel on success
 * or an ErrorResponseDto on failure. create takes the "INTENT_BUNDLE" extra and reads a
 * serializable under the close-document key. It narrows the value with a safe cast and converts it
 * with CloseDocumentResponseModel.createFromDto.
 */
package eu.milavia.smartpos.api.responses

import android.app.Activity
import android.content.Intent
import eu.milavia.smartpos.api.EFTResponse
import eu.milavia.smartpos.api.dto.serializable.CloseDocumentResponseDto
import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto
import eu.milavia.smartpos.api.model.CloseDocumentResponseModel

/**
 * The model is created from the [CloseDocumentResponseDto] passed back in the result intent.
 */
class CloseDocumentResponse private constructor() : EFTResponse<CloseDocumentResponseModel>() {
    constructor(data: CloseDocumentResponseModel) : this() {
        model = data
    }

    constructor(error: ErrorResponseDto) : this() {
        this.error = error
    }

    companion object {
        /**
         * This key must equal the key under which the sending activity stores the
         * CloseDocumentResponseDto, or the success branch yields null.
         */
        private const val RESPONSE_KEY_SERIALIZABLE = "CLOSE_DOCUMENT_RESPONSE_KEY_SERIALIZABLE"
        fun create(resultCode: Int, data: Intent?): CloseDocumentResponse? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    // The as? cast turns a value of another type into null instead of throwing. A
                    // wrong payload therefore looks the same as a missing one.
                    data?.getBundleExtra("INTENT_BUNDLE")
                        ?.getSerializable(RESPONSE_KEY_SERIALIZABLE)
                        ?.let { it as? CloseDocumentResponseDto }
                        ?.let { CloseDocumentResponseModel.createFromDto(it) }
                        ?.let { CloseDocumentResponse(it) }
                }
                // Result code 666 reads an ErrorResponseDto. A missing or mistyped error also
                // returns null.
                666 -> {
                    val errorResponse =
                        data?.getBundleExtra("INTENT_BUNDLE")
                            ?.getSerializable("ERROR_RESPONSE_KEY_SERIALIZABLE") as? ErrorResponseDto
                    errorResponse?.let { CloseDocumentResponse(it) }
                }
                else -> null
            }
        }
    }
}
