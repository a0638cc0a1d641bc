/*
 * Admin success with no payload; the Unit field meets the data-class rule of needing a constructor
 * parameter.
 */
package pl.jaldevan.transport.domain.response

data class SuccessRetailerAdminResponse(
    val admin: Unit = Unit
) : RetailerAdminResponse()
