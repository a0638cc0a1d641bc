/*
 * Error-form transaction status response whose fields all default to null, adding exception text
 * to the parent's two values.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.protocol.converter.utls.RetailerMessageReference
import pl.jaldevan.retailer.converter.utils.RetailerRepeatedMessageResponse

/**
 * Both values reach the parent constructor by position, so their order must match its parameters.
 */
data class ErrorRetailerTransactionStatusResponse(
    override val messageReference: RetailerMessageReference? = null,
    override val repeatedMessageResponse: RetailerRepeatedMessageResponse? = null,
    val additionalExceptionInfo: String? = null,
) : RetailerTransactionStatusResponse(
    messageReference,
    repeatedMessageResponse,
)
