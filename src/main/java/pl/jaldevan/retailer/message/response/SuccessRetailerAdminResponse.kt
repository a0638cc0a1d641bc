package pl.jaldevan.retailer.message.response

/**
 * A success admin response. Has additional response information - if present
 */
data class SuccessRetailerAdminResponse(val additionalResponse: String? = null) : RetailerAdminResponse()
