/*
 * Successful login reply holding only optional additionalResponse text, null by default.
 */
package pl.jaldevan.retailer.message.response

data class SuccessRetailerLoginResponse(
    val additionalResponse: String? = null
) : RetailerLoginResponse()
