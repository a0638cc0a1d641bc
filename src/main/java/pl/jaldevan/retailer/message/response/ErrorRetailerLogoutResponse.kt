/*
 * Failed logout response carrying only an optional free-text error detail.
 */
package pl.jaldevan.retailer.message.response

data class ErrorRetailerLogoutResponse(
    val additionalExceptionInfo: String? = null
) :
    RetailerLogoutResponse()
