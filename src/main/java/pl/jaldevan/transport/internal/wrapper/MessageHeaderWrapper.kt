/*
 * Chooses and builds the message header that goes with a domain message. pickHeader matches the
 * message's runtime type to a message type and a category. The private helpers all lead to
 * getHeader, which fixes the protocol version and message class and copies the sale and POI IDs
 * from RetailerConfiguration. A new header object is built on every call, so headers are not
 * shared between messages. Types with no branch in pickHeader raise
 * MessageTypeMappingNotFoundException instead of getting a default header.
 */
package pl.jaldevan.transport.internal.wrapper

import pl.jaldevan.transport.domain.MessageCategory
import pl.jaldevan.transport.domain.MessageClass
import pl.jaldevan.transport.domain.MessageHeader
import pl.jaldevan.transport.domain.MessageType
import pl.jaldevan.transport.domain.notification.RetailerEventNotification
import pl.jaldevan.transport.domain.request.RetailerAdminRequest
import pl.jaldevan.transport.domain.request.RetailerDisplayRequest
import pl.jaldevan.transport.domain.request.RetailerLoginRequest
import pl.jaldevan.transport.domain.request.RetailerLogoutRequest
import pl.jaldevan.transport.domain.request.RetailerPaymentRequest
import pl.jaldevan.transport.domain.request.RetailerTransactionStatusRequest
import pl.jaldevan.transport.domain.response.RetailerAdminResponse
import pl.jaldevan.transport.domain.response.RetailerLoginResponse
import pl.jaldevan.transport.domain.response.RetailerLogoutResponse
import pl.jaldevan.transport.domain.response.RetailerPaymentResponse
import pl.jaldevan.transport.domain.response.RetailerTransactionStatusResponse
import pl.jaldevan.transport.internal.wrapper.exception.MessageTypeMappingNotFoundException
import pl.jaldevan.util.configuration.RetailerConfiguration
import pl.jaldevan.util.domain.DomainMessage

/**
 * Adding a DomainMessage type that is sent or received needs a branch in pickHeader. For example,
 * a RetailerPaymentRequest gets type REQUEST and category PAYMENT, while a RetailerPaymentResponse
 * gets RESPONSE with the same category.
 */
internal class MessageHeaderWrapper(
    private val retailerConfiguration: RetailerConfiguration
) {
    /**
     * Create the [MessageHeader] with proper [MessageType] and [MessageCategory].
     *
     * Most of the information are filled based on the RetailerConfiguration configuration.
     */
    private fun getHeader(messageType: MessageType, messageCategory: MessageCategory) = MessageHeader(
        protocolVersion = "3.1",
        messageClass = MessageClass.SERVICE,
        messageType = messageType,
        messageCategory = messageCategory,
        serviceId = null,
        deviceId = null,
        saleId = retailerConfiguration.saleID,
        poiId = retailerConfiguration.poiID,
    )

    /**
     * Notifications take no category argument: each one is labelled EVENT.
     */
    private fun getNotificationHeader() = getHeader(MessageType.NOTIFICATION, MessageCategory.EVENT)
    /**
     * Used for outgoing requests: display, login, logout, payment, transaction status and admin.
     */
    private fun getRequestHeader(messageCategory: MessageCategory) = getHeader(MessageType.REQUEST, messageCategory)
    /**
     * Only login, logout, payment, transaction status and admin responses have a branch; any other
     * response type reaches the exception.
     */
    private fun getResponseHeader(messageCategory: MessageCategory) = getHeader(MessageType.RESPONSE, messageCategory)

    /**
     * Pick proper [MessageHeader] based on provided [domainMessage].
     */
    @Throws(MessageTypeMappingNotFoundException::class)
    fun pickHeader(domainMessage: DomainMessage): MessageHeader = when (domainMessage) {
        is RetailerEventNotification -> getNotificationHeader()

        // Messages that we send
        is RetailerDisplayRequest -> getRequestHeader(MessageCategory.DISPLAY)
        is RetailerLoginRequest -> getRequestHeader(MessageCategory.LOGIN)
        is RetailerLogoutRequest -> getRequestHeader(MessageCategory.LOGOUT)
        is RetailerPaymentRequest -> getRequestHeader(MessageCategory.PAYMENT)
        is RetailerTransactionStatusRequest -> getRequestHeader(MessageCategory.TRANSACTIONSTATUS)
        is RetailerAdminRequest -> getRequestHeader(MessageCategory.ADMIN)

        // Responses
        is RetailerLoginResponse -> getResponseHeader(MessageCategory.LOGIN)
        is RetailerLogoutResponse -> getResponseHeader(MessageCategory.LOGOUT)
        is RetailerPaymentResponse -> getResponseHeader(MessageCategory.PAYMENT)
        is RetailerTransactionStatusResponse -> getResponseHeader(MessageCategory.TRANSACTIONSTATUS)
        is RetailerAdminResponse -> getResponseHeader(MessageCategory.ADMIN)

        else -> throw MessageTypeMappingNotFoundException(domainMessage::class)
    }
}
