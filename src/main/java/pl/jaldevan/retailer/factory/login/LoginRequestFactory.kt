package pl.jaldevan.retailer.factory.login

import org.threeten.bp.LocalDateTime

import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.converter.utils.RetailerSaleSoftware
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerLoginRequest

/**
 * This class implements the creation of login request messages.
 *
 * @property configuration The configuration needed to translate to a message.
 *
 * @constructor Creates a new login request factory.
 */
class LoginRequestFactory(private val configuration: RetailerConfiguration) :
    DomainRequestFactory<RetailerLoginRequest, RetailerMessageArguments.LoginRequestMessageArguments> {

    /**
     * Composes a RetailerLoginMessage from domain arguments and properties in the configuration.
     *
     * @return The created RetailerLoginMessage object.
     */
    override fun create(arguments: RetailerMessageArguments.LoginRequestMessageArguments) = RetailerLoginRequest(
        dateTime = LocalDateTime.now(),
        operatorLanguage = arguments.operatorLanguage ?: configuration.operatorLanguage,
        operatorId = arguments.operatorId ?: configuration.operatorId,
        poiId = arguments.poiId,
        saleId = arguments.saleId,
        saleSoftware = RetailerSaleSoftware(
            providerIdentification = arguments.providerId ?: configuration.providerID,
            applicationName = arguments.applicationName ?: configuration.applicationName,
            softwareVersion = arguments.softwareVersion ?: configuration.softwareVersion
        ),
        softwareVersion = arguments.softwareVersion,
        providerId = arguments.providerId,
        applicationName = arguments.applicationName,
    )
}
