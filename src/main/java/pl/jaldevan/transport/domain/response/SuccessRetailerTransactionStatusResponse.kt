package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerMessageReference
import pl.jaldevan.transport.converter.utls.RetailerRepeatedMessageResponse

/**
 * Represents a success transaction status response
 */
data class SuccessRetailerTransactionStatusResponse(
    override val messageReference: RetailerMessageReference? = null,
    override val repeatedMessageResponse: RetailerRepeatedMessageResponse? = null,
) : RetailerTransactionStatusResponse(
    messageReference = messageReference,
    repeatedMessageResponse = repeatedMessageResponse,
)
