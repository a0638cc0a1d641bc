package pl.jaldevan.transport.domain.response

/**
 * Represents a success logout response
 */
data class SuccessRetailerLogoutResponse(
    val logout: Unit = Unit,
) : RetailerLogoutResponse()
