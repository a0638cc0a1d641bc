/*
 * Base for typed responses: response returns Success whenever model is set, even if error is also
 * set; otherwise it returns Error, with the code falling back to the string "null".
 */
package eu.milavia.smartpos.api

import eu.milavia.smartpos.api.dto.serializable.ErrorResponseDto

abstract class EFTResponse<T> {
    internal var error: ErrorResponseDto? = null
    protected var model: T? = null

    companion object {
        const val RESPONSE_CODE_ERROR = 666
    }

    val response: Response<T>
        get() = when {
            model != null -> Response.Success(model!!)
            else -> Response.Error(error?.errorCode ?: "null", error?.errorMessage)
        }
}
