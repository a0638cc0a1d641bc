/*
 * Maps admin responses between the retailer model and RTRAdminResponse in both directions; reading
 * picks the success or error subclass from the result type.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponse
import pl.jaldevan.retailer.RetailerResponse

/**
 * Base class of responses to admin requests.
 */
sealed class RetailerAdminResponse : RetailerResponse {

    companion object {

        /**
         * Wraps the result of toRTRResponse for this response in an RTRAdminResponse.
         */
        fun toRTRAdminResponse(from: RetailerAdminResponse) = RTRAdminResponse(toRTRResponse(from))

        fun fromRTRAdminResponse(from: RTRAdminResponse): RetailerAdminResponse =
                when (from.response.result) {
                    // Only SUCCESS keeps additionalResponse; every other result becomes an error
                    // response carrying the written error condition.
                    RTRResultType.SUCCESS ->
                        SuccessRetailerAdminResponse(from.response.additionalResponse)
                    // an empty error condition is reported as no exception info
                    else ->
                        ErrorRetailerAdminResponse(RTRErrorConditionTypeTransformer().write(from.response.errorCondition).ifEmpty { null })
                }
    }
}
