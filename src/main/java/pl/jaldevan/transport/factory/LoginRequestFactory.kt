/*
 * Builds a login request stamped with the current local time and filled from
 * RetailerConfiguration: provider ID, application name and software version go into the
 * sale-software block, and operator language is set on the request itself.
 */
package pl.jaldevan.transport.factory

import org.threeten.bp.LocalDateTime
import pl.jaldevan.transport.converter.utls.RetailerSaleSoftware
import pl.jaldevan.transport.domain.request.RetailerLoginRequest
import pl.jaldevan.util.configuration.RetailerConfiguration

class LoginRequestFactory(
    private val configuration: RetailerConfiguration
) : DomainRequestFactory<RetailerLoginRequest> {
    fun createLoginRequest(): RetailerLoginRequest {
        // Local date-time without zone offset, taken on each call, so every login request carries
        // its own timestamp.
        val currentTime = LocalDateTime.now()
        val softwareData = RetailerSaleSoftware(
            configuration.providerID,
            configuration.applicationName,
            configuration.softwareVersion
        )
        return RetailerLoginRequest(
            dateTimeReq = currentTime,
            saleSoftware = softwareData,
            operatorLanguage = configuration.operatorLanguage,
        )
    }
}
