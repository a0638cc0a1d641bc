/*
 * Builds the protocol message header for a domain message. pickHeader matches the message's
 * concrete class to a category and a message type, then delegates to small helpers. Every helper
 * fills the same fixed fields, namely protocol version, service class and default service id,
 * along with the sale and POI ids. Those ids come from the injected RetailerConfiguration, except
 * that login requests may supply their own. Unmapped message classes raise
 * MessageTypeMappingNotFoundException.
 */
package pl.jaldevan.retailer.wrapper

import pl.jaldevan.protocol.consts.ProtocolConsts
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.message.MessageCategory
import pl.jaldevan.retailer.message.MessageCategory.*
import pl.jaldevan.retailer.message.MessageClass
import pl.jaldevan.retailer.message.MessageHeader
import pl.jaldevan.retailer.message.MessageType
import pl.jaldevan.retailer.message.notification.RetailerEventNotification
import pl.jaldevan.retailer.message.request.RetailerAbortRequest
import pl.jaldevan.retailer.message.request.RetailerAcquisitionRequest
import pl.jaldevan.retailer.message.request.RetailerAdminRequest
import pl.jaldevan.retailer.message.request.RetailerBalanceInquiryRequest
import pl.jaldevan.retailer.message.request.RetailerDiagnosisRequest
import pl.jaldevan.retailer.message.request.RetailerDisplayRequest
import pl.jaldevan.retailer.message.request.RetailerLoginRequest
import pl.jaldevan.retailer.message.request.RetailerLogoutRequest
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import pl.jaldevan.retailer.message.request.RetailerReconciliationRequest
import pl.jaldevan.retailer.message.request.RetailerReversalRequest
import pl.jaldevan.retailer.message.request.RetailerTransactionStatusRequest
import pl.jaldevan.retailer.message.response.RetailerAcquisitionResponse
import pl.jaldevan.retailer.message.response.RetailerBalanceInquiryResponse
import pl.jaldevan.retailer.message.response.RetailerDiagnosisResponse
import pl.jaldevan.retailer.message.response.RetailerLoginResponse
import pl.jaldevan.retailer.message.response.RetailerLogoutResponse
import pl.jaldevan.retailer.message.response.RetailerPaymentResponse
import pl.jaldevan.retailer.message.response.RetailerReconciliationResponse
import pl.jaldevan.retailer.message.response.RetailerReversalResponse
import pl.jaldevan.retailer.message.response.RetailerTransactionStatusResponse
import pl.jaldevan.retailer.message.response.admin.RetailerAdminResponse
import pl.jaldevan.retailer.wrapper.exception.MessageTypeMappingNotFoundException

/**
 * retailerConfiguration supplies the saleID and poiID for every header. For a login request it
 * only fills the values the request leaves null.
 */
class MessageHeaderWrapper(private val retailerConfiguration: RetailerConfiguration) {

    /**
     * The header is chosen by the runtime class: each listed request maps to REQUEST and each
     * listed response to RESPONSE with its category. For example, RetailerReversalResponse gives
     * RESPONSE/REVERSAL, and an event notification gives NOTIFICATION/EVENT. Display and abort
     * appear only as requests. Any other class throws MessageTypeMappingNotFoundException carrying
     * that class. when takes the first matching branch, so a class matching two listed types gets
     * the earlier branch's header.
     */
    @Throws(MessageTypeMappingNotFoundException::class)
    fun pickHeader(domainMessage: DomainMessage): MessageHeader = when(domainMessage) {
        is RetailerEventNotification -> getNotificationHeader()
        is RetailerDiagnosisRequest -> getRequestHeader(DIAGNOSIS)
        is RetailerDiagnosisResponse -> getResponseHeader(DIAGNOSIS)
        is RetailerDisplayRequest -> getRequestHeader(DISPLAY)
        is RetailerLoginRequest -> getLoginRequestHeader(domainMessage)
        is RetailerLoginResponse -> getResponseHeader(LOGIN)
        is RetailerLogoutRequest -> getRequestHeader(LOGOUT)
        is RetailerLogoutResponse -> getResponseHeader(LOGOUT)
        is RetailerPaymentRequest -> getRequestHeader(PAYMENT)
        is RetailerPaymentResponse -> getResponseHeader(PAYMENT)
        is RetailerAcquisitionRequest -> getRequestHeader(CARDACQUISITION)
        is RetailerAcquisitionResponse -> getResponseHeader(CARDACQUISITION)
        is RetailerTransactionStatusRequest -> getRequestHeader(TRANSACTIONSTATUS)
        is RetailerTransactionStatusResponse -> getResponseHeader(TRANSACTIONSTATUS)
        is RetailerAbortRequest -> getRequestHeader(ABORT)
        is RetailerAdminRequest -> getRequestHeader(ADMIN)
        is RetailerAdminResponse -> getResponseHeader(ADMIN)
        is RetailerReversalRequest -> getRequestHeader(REVERSAL)
        is RetailerReversalResponse -> getResponseHeader(REVERSAL)
        is RetailerBalanceInquiryRequest -> getRequestHeader(BALANCEINQUIRY)
        is RetailerBalanceInquiryResponse -> getResponseHeader(BALANCEINQUIRY)
        is RetailerReconciliationRequest -> getRequestHeader(RECONCILIATION)
        is RetailerReconciliationResponse -> getResponseHeader(RECONCILIATION)
        else -> throw MessageTypeMappingNotFoundException(domainMessage::class)
    }

    /**
     * Notifications use the EVENT category with the NOTIFICATION type and the configured ids.
     */
    private fun getNotificationHeader() = getHeader(MessageType.NOTIFICATION, MessageCategory.EVENT)
    /**
     * Only login takes saleId and poiId from the message, falling back field by field to the
     * configuration. For example, a request with saleId set and poiId null keeps its own saleId
     * and gets the configured poiID. The other fields repeat getHeader's fixed values and must be
     * kept in step with them.
     */
    private fun getLoginRequestHeader(request: RetailerLoginRequest) = MessageHeader(
        protocolVersion = "3.1",
        messageClass = MessageClass.SERVICE,
        messageCategory = MessageCategory.LOGIN,
        messageType = MessageType.REQUEST,
        serviceId = ProtocolConsts.DEFAULT_SERVICE_ID,
        saleId = request.saleId ?: retailerConfiguration.saleID,
        poiId = request.poiId ?: retailerConfiguration.poiID
    )
    /**
     * These wrappers only fix the message type before calling getHeader.
     */
    private fun getResponseHeader(messageCategory: MessageCategory) = getHeader(MessageType.RESPONSE, messageCategory)
    private fun getRequestHeader(messageCategory: MessageCategory) = getHeader(MessageType.REQUEST, messageCategory)
    /**
     * Protocol version 3.1, the SERVICE class and the default service id are fixed here, so
     * changing one changes every header except login, which sets them separately.
     */
    private fun getHeader(messageType: MessageType, messageCategory: MessageCategory) = MessageHeader(
        protocolVersion = "3.1",
        messageClass = MessageClass.SERVICE,
        messageCategory = messageCategory,
        messageType = messageType,
        serviceId = ProtocolConsts.DEFAULT_SERVICE_ID,
        saleId = retailerConfiguration.saleID,
        poiId = retailerConfiguration.poiID
    )
}
