/*
 * Wraps an outgoing retailer message and its header in an RTRSaleToPOIRequest envelope. invoke
 * checks the message's runtime class against the converter set's supported raw types, then
 * getRetailerMessage fills the envelope slot that matches the message type.
 */
package pl.jaldevan.retailer.parser

import pl.jaldevan.nexo.retailerapi.RTRLoginRequest
import pl.jaldevan.nexo.retailerapi.RTRLogoutRequest
import pl.jaldevan.nexo.retailerapi.RTRPaymentRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.retailer.message.MessageHeader
import pl.jaldevan.retailer.parser.exception.RetailerMessageNotSupportedException
import pl.jaldevan.transport.shared.ConvertersSet

internal class ParseRetailerMessageToSend(
    private val convertersSet: ConvertersSet<Any>
) {

    /**
     * The membership test compares exact classes, so a subclass of a supported type is rejected
     * here. A supported type other than payment, login or logout passes this test but still throws
     * in getRetailerMessage.
     */
    operator fun invoke(message:Any, messageHeader:MessageHeader) : RTRSaleToPOIRequest {
        // obsługiwane typy parsujemy, pozostałe rzucają wyjątek.

        if(message::class !in convertersSet.supportedRawTypes())
            throw RetailerMessageNotSupportedException(message::class,convertersSet::class)

        return getRetailerMessage(messageHeader, message)
    }

    /**
     * Public, so a direct call skips the supported-types check in invoke. Each branch converts the
     * header separately and passes the message only as its matching named argument.
     */
    fun getRetailerMessage(header: MessageHeader, message: Any) =
        when {
            message is RTRPaymentRequest ->
                RTRSaleToPOIRequest(
                    header.toRTRMessageHeader(),
                    paymentRequest = message
                )
            message is RTRLoginRequest ->
                RTRSaleToPOIRequest(
                    header.toRTRMessageHeader(),
                    loginRequest = message
                )
            message is RTRLogoutRequest ->
                RTRSaleToPOIRequest(
                    header.toRTRMessageHeader(),
                    logoutRequest = message
                )
            else ->
                throw RetailerMessageNotSupportedException(message::class,convertersSet::class)
        }
}
