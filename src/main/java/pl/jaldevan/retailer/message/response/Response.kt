/*
 * Flattens an RTRResponse into strings; result is always set, while errorCondition stays null
 * whenever the source condition is null.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRResponse

data class Response(
    val errorCondition: String?,
    val result: String,
    val additionalResponse: String?
) {
    companion object {
        fun fromRTRResponse(response: RTRResponse) =
            Response(response.errorCondition?.value, response.result.value, response.additionalResponse)
    }
}
