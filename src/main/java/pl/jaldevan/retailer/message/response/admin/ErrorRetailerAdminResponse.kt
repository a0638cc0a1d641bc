/*
 * Error admin response variant holding optional error text and extension data.
 */
package pl.jaldevan.retailer.message.response.admin

data class ErrorRetailerAdminResponse(
    val additionalExceptionInfo: String? = null,
    val responseExtensionData: RetailerAdminResponseExtensionData?,
) : RetailerAdminResponse()
