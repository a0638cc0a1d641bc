/*
 * Holds an output result as plain strings plus a converted Response, built from a nexo
 * RTROutputResult.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.intermediate.RTROutputResult

data class OutputResult(
    val device: String,
    val infoQualify: String,
    val response: Response
) {
    companion object {
        /**
         * The device and info-qualify values are unwrapped through their value fields, and the
         * nested response goes through Response.fromRTRResponse.
         */
        fun fromRTROutputResult(result: RTROutputResult) =
            OutputResult(result.device.value, result.infoQualify.value, Response.fromRTRResponse(result.response))
    }
}
