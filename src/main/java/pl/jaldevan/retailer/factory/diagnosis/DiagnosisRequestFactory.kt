package pl.jaldevan.retailer.factory.diagnosis

import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerDiagnosisRequest

/**
 * This class implements the creation of a domain request translatable to a RetailerDiagnosisRequest message.
 *
 * @property configuration The configuration needed for translating to a message.
 *
 * @constructor Creates a new diagnosis request factory.
 */
class DiagnosisRequestFactory(private val configuration: RetailerConfiguration) :
    DomainRequestFactory<RetailerDiagnosisRequest, RetailerMessageArguments.DiagnosisRequestMessageArguments> {

    /**
     * Creates a RetailerDiagnosisRequest message object from domain arguments and configuration.
     *
     * @return The created RetailerDiagnosisRequest message object.
     */
    override fun create(arguments: RetailerMessageArguments.DiagnosisRequestMessageArguments): RetailerDiagnosisRequest =
        RetailerDiagnosisRequest(
            poiID = configuration.poiID,
            hostDiagnosisFlag = arguments.hostDiagnosisFlag,
            acquirerID = arguments.acquirerID
        )
}
