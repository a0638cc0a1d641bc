package pl.jaldevan.transport.domain.response

/**
 * Represents a success login response
 */
data class SuccessRetailerLoginResponse(
    val longin: Unit = Unit,
) : RetailerLoginResponse()
