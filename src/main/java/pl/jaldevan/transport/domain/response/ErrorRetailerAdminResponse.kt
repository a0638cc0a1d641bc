/*
 * Failure variant of the admin response, carrying the error category it reports.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerErrorType

data class ErrorRetailerAdminResponse(
    val errorType: RetailerErrorType
) : RetailerAdminResponse()
