/*
 * Failure variant of the login response, carrying the error category it reports.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerErrorType

data class ErrorRetailerLoginResponse(
    val errorType: RetailerErrorType
) : RetailerLoginResponse()
