/*
 * Maps logout responses between the RTR model and the internal success or error subtypes, using
 * only the result code. Inbound, any result other than SUCCESS becomes an error fixed to BUSY.
 * Outbound, the subtype decides between SUCCESS and FAILURE.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRLogoutResponse
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.transport.converter.utls.RetailerErrorType

sealed class RetailerLogoutResponse : RetailerResponse {

    companion object {
        fun fromRTRLogoutResponse(from: RTRLogoutResponse): RetailerLogoutResponse =
            when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerLogoutResponse()
                else -> ErrorRetailerLogoutResponse(
                    errorType = RetailerErrorType.BUSY
                )
            }

        fun toRTRLogoutResponse(from: RetailerLogoutResponse) = RTRLogoutResponse(
            response = RTRResponse(from.toRTRResultType())
        )
    }
}

/**
 * Any subtype other than the success one maps to FAILURE, so the error type is not kept.
 */
private fun RetailerLogoutResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerLogoutResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}
