/*
 * Success admin response variant holding optional response text and extension data.
 */
package pl.jaldevan.retailer.message.response.admin

data class SuccessRetailerAdminResponse(
    val additionalResponse: String? = null,
    val responseExtensionData: RetailerAdminResponseExtensionData?,
) : RetailerAdminResponse()
