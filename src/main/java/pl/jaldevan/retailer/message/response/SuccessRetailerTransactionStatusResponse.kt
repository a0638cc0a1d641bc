/*
 * Represents a successful transaction-status reply, and it forwards the message reference and the
 * repeated message response to the RetailerTransactionStatusResponse constructor.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.protocol.converter.utls.RetailerMessageReference
import pl.jaldevan.retailer.converter.utils.RetailerRepeatedMessageResponse

/**
 * All three fields default to null, so even an instance built with no arguments is valid.
 */
data class SuccessRetailerTransactionStatusResponse(
    override val messageReference: RetailerMessageReference? = null,
    override val repeatedMessageResponse: RetailerRepeatedMessageResponse? = null,
    val additionalResponse: String? = null,
) : RetailerTransactionStatusResponse(messageReference, repeatedMessageResponse)
