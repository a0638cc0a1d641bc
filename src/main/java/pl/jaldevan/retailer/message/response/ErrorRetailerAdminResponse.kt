package pl.jaldevan.retailer.message.response

/**
 * An error admin response with optional additional exception info.
 */
data class ErrorRetailerAdminResponse(val additionalExceptionInfo: String? = null) : RetailerAdminResponse()
