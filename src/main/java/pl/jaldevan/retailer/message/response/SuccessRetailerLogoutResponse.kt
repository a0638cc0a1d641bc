/*
 * Successful logout reply holding only optional additionalResponse text, null by default.
 */
package pl.jaldevan.retailer.message.response

data class SuccessRetailerLogoutResponse(
    val additionalResponse: String? = null
) : RetailerLogoutResponse()
