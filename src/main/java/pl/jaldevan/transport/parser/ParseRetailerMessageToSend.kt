/*
 * Wraps an already converted retailer-API body and a domain MessageHeader into one
 * RTRSaleToPOIRequest envelope. Calling the instance first checks that the body's exact class is
 * listed by the converters set. getRetailerMessage then places the body in the matching field
 * beside the converted header.
 */
package pl.jaldevan.transport.parser

import pl.jaldevan.nexo.retailerapi.RTRLoginRequest
import pl.jaldevan.nexo.retailerapi.RTRLogoutRequest
import pl.jaldevan.nexo.retailerapi.RTRPaymentRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.domain.MessageHeader
import pl.jaldevan.transport.parser.exception.RetailerMessageNotSupportedException

/** Expand [convertersSet] with new method that allows to parse [RTRSaleToPOIRequest]. */
class ParseRetailerMessageToSend(
    private val convertersSet: ConvertersSet
) {
    /**
     * Expects [Any] mapped value and converts it to [RTRSaleToPOIRequest].
     */
    @Throws(RetailerMessageNotSupportedException::class)
    fun getRetailerMessage(header: MessageHeader, message: Any): RTRSaleToPOIRequest =
        when (message) {
            is RTRPaymentRequest -> {
                // Each branch sets the header and exactly one body field. Payment, login and
                // logout are the only bodies handled, so any other class throws here even if the
                // converters set lists it.
                RTRSaleToPOIRequest(
                    messageHeader = header.toRTRMessageHeader(),
                    paymentRequest = message,
                )
            }

            is RTRLoginRequest -> {
                RTRSaleToPOIRequest(
                    messageHeader = header.toRTRMessageHeader(),
                    loginRequest = message,
                )
            }

            is RTRLogoutRequest -> {
                RTRSaleToPOIRequest(
                    messageHeader = header.toRTRMessageHeader(),
                    logoutRequest = message,
                )
            }

            else -> throw RetailerMessageNotSupportedException(message::class, convertersSet::class)
        }

    @Throws(RetailerMessageNotSupportedException::class)
    operator fun invoke(message: Any, messageHeader: MessageHeader): RTRSaleToPOIRequest {
        // Compared by exact KClass, so an instance of a subclass of a listed type fails this
        // check.
        if (!convertersSet.supportedRetailerTypes().contains(message::class)) {
            throw RetailerMessageNotSupportedException(message::class, convertersSet::class)
        }
        // Argument order differs: invoke takes the message first, getRetailerMessage takes the
        // header first.
        return getRetailerMessage(messageHeader, message)
    }
}
