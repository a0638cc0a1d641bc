/*
 * Wraps the output result of an RTR display response in a retailer-side data class; conversion
 * runs only from RTR, through OutputResult.fromRTROutputResult.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayResponse
import pl.jaldevan.retailer.RetailerResponse

data class RetailerDisplayResponse(
    val outputResult: OutputResult
) : RetailerResponse {
    companion object {
        fun fromRTRDisplayResponse(displayResponse: RTRDisplayResponse): RetailerDisplayResponse {
            return RetailerDisplayResponse(OutputResult.fromRTROutputResult(displayResponse.outputResult))
        }
    }
}
