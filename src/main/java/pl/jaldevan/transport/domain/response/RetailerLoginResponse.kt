/*
 * Maps login responses between the RTR model and the internal success or error subtypes, carrying
 * only the result code across.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRLoginResponse
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.transport.converter.utls.RetailerErrorType

private fun RetailerLoginResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerLoginResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}

sealed class RetailerLoginResponse : RetailerResponse {
    companion object {
        /**
         * A missing response gives a null result, which falls to the else branch like any
         * non-SUCCESS result and yields the BUSY error.
         */
        fun fromRTRLoginResponse(from: RTRLoginResponse): RetailerLoginResponse =
            when (from.response?.result) {
                RTRResultType.SUCCESS -> SuccessRetailerLoginResponse()
                else -> ErrorRetailerLoginResponse(RetailerErrorType.BUSY)
            }

        fun toRTRLoginResponse(from: RetailerLoginResponse) = RTRLoginResponse(
            response = RTRResponse(result = from.toRTRResultType())
        )
    }
}
