/*
 * Maps admin responses between the RTR model and the internal success or error subtypes, using
 * only the result code. Inbound, every result other than SUCCESS becomes an error tagged BUSY,
 * whatever the actual failure was. Outbound, the subtype picks SUCCESS or FAILURE, so the error
 * type is not written back.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponse
import pl.jaldevan.transport.converter.utls.RetailerErrorType

sealed class RetailerAdminResponse : RetailerResponse {

    companion object {
        fun fromRTRAdminResponse(from: RTRAdminResponse): RetailerAdminResponse =
            when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerAdminResponse()
                else -> ErrorRetailerAdminResponse(
                    errorType = RetailerErrorType.BUSY
                )
            }

        fun toRTRAdminResponse(from: RetailerAdminResponse) = RTRAdminResponse(
            response = RTRResponse(from.toRTRResultType())
        )
    }
}

private fun RetailerAdminResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerAdminResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}
