/*
 * Maps logout responses to and from the nexo retailer API model, choosing the success or error
 * subtype by result code and keeping the error condition as optional text.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRLogoutResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.retailer.RetailerResponse

sealed class RetailerLogoutResponse : RetailerResponse {
    companion object {
        fun fromRTRLogoutResponse(from: RTRLogoutResponse): RetailerLogoutResponse {
            // Unlike login, the response is read without a safe call; any result other than
            // SUCCESS gives the error subtype, whose text becomes null when the transformer writes
            // an empty string.
            return when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerLogoutResponse(
                    additionalResponse = from.response.additionalResponse
                )

                else -> ErrorRetailerLogoutResponse(
                    additionalExceptionInfo = RTRErrorConditionTypeTransformer()
                        .write(from.response.errorCondition)
                        .ifEmpty { null }
                )
            }
        }

        fun toRTRLogoutResponse(from: RetailerLogoutResponse): RTRLogoutResponse {
            return RTRLogoutResponse(
                response = from.toRTRResponse()
            )
        }
    }
}
