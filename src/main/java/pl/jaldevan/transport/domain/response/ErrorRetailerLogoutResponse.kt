/*
 * Failure variant of the logout response, carrying the error category it reports.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerErrorType

data class ErrorRetailerLogoutResponse(
    val errorType: RetailerErrorType
) : RetailerLogoutResponse()
