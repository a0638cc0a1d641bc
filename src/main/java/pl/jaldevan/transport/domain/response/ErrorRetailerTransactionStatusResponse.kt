/*
 * Error variant of a transaction status response; both fields default to null, so it can be built
 * with no arguments, and both go to the parent constructor.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerMessageReference
import pl.jaldevan.transport.converter.utls.RetailerRepeatedMessageResponse

data class ErrorRetailerTransactionStatusResponse(
    override val messageReference: RetailerMessageReference? = null,
    override val repeatedMessageResponse: RetailerRepeatedMessageResponse? = null
) : RetailerTransactionStatusResponse(messageReference, repeatedMessageResponse)
