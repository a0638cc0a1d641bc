/*
 * Converts between the sealed retailer admin response and RTRAdminResponse in both directions. The
 * outbound path wraps whatever toRTRResponse produces. The inbound path branches on the result
 * code to pick the subclass. Extension data is never read from the RTRAdminResponse. The caller
 * passes it in separately, and it is attached unchanged to whichever variant is built.
 */
package pl.jaldevan.retailer.message.response.admin

import pl.jaldevan.retailer.message.response.toRTRResponse
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponse
import pl.jaldevan.retailer.RetailerResponse

/**
 * Sealed, so every subclass must live in this package and module, and a when over it can be
 * exhaustive.
 */
sealed class RetailerAdminResponse : RetailerResponse {

    companion object {
        fun toRTRAdminResponse(from: RetailerAdminResponse): RTRAdminResponse {
            return RTRAdminResponse(from.toRTRResponse())
        }

        fun fromRTRAdminResponse(
            from: RTRAdminResponse,
            responseExtensionData: RetailerAdminResponseExtensionData?,
        ): RetailerAdminResponse {
            // Only SUCCESS yields a success response; every other result value falls to the error
            // branch.
            return when (from.response.result) {
                RTRResultType.SUCCESS -> {
                    SuccessRetailerAdminResponse(
                        additionalResponse = from.response.additionalResponse,
                        responseExtensionData = responseExtensionData,
                    )
                }
                else -> {
                    // An empty written condition becomes null, so an error response never stores
                    // an empty string as its info.
                    val additionalExceptionInfo = RTRErrorConditionTypeTransformer().write(from.response.errorCondition)
                    ErrorRetailerAdminResponse(
                        additionalExceptionInfo = additionalExceptionInfo.ifEmpty { null },
                        responseExtensionData = responseExtensionData,
                    )
                }
            }
        }
    }
}
