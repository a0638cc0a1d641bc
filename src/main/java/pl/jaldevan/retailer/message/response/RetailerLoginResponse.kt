/*
 * Converts login responses between the nexo retailer API model and this app's sealed response
 * type, picking the success or error subtype from the result code and keeping the error condition
 * as optional text.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRLoginResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.retailer.RetailerResponse

sealed class RetailerLoginResponse : RetailerResponse {
    companion object {
        fun fromRTRLoginResponse(from: RTRLoginResponse): RetailerLoginResponse {
            // The result is read through safe calls, so a missing response gives a null result and
            // falls into the error branch along with any code other than SUCCESS.
            return when (from.response?.result) {
                RTRResultType.SUCCESS -> SuccessRetailerLoginResponse(
                    from.response?.additionalResponse
                )

                else -> ErrorRetailerLoginResponse(
                    RTRErrorConditionTypeTransformer().write(
                        from.response?.errorCondition
                    ).ifEmpty { null }
                )
            }
        }

        fun toRTRLoginResponse(from: RetailerLoginResponse): RTRLoginResponse {
            return RTRLoginResponse(
                response = from.toRTRResponse()
            )
        }
    }
}
