/*
 * Wraps a single retailer message body into the matching request or response envelope, together
 * with a converted header. Each function dispatches on the body's runtime type and passes the body
 * as the one named envelope argument for that type. A type with no branch ends in
 * IllegalStateException rather than an envelope.
 */
package pl.jaldevan.transport.converter.parsing

import pl.jaldevan.nexo.retailerapi.RTRAbortRequest
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionRequest
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionResponse
import pl.jaldevan.nexo.retailerapi.RTRLoginRequest
import pl.jaldevan.nexo.retailerapi.RTRLoginResponse
import pl.jaldevan.nexo.retailerapi.RTRLogoutRequest
import pl.jaldevan.nexo.retailerapi.RTRLogoutResponse
import pl.jaldevan.nexo.retailerapi.RTRPaymentRequest
import pl.jaldevan.nexo.retailerapi.RTRPaymentResponse
import pl.jaldevan.nexo.retailerapi.RTRReconciliationRequest
import pl.jaldevan.nexo.retailerapi.RTRReconciliationResponse
import pl.jaldevan.nexo.retailerapi.RTRReversalRequest
import pl.jaldevan.nexo.retailerapi.RTRReversalResponse
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIResponse
import pl.jaldevan.nexo.retailerapi.RTRSecurityTrailer
import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusRequest
import pl.jaldevan.nexo.retailerapi.RTRTransactionStatusResponse
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminRequest
import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponse
import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisRequest
import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisResponse
import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayRequest
import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayResponse
import pl.jaldevan.nexo.retailerapi.notification.RTREventNotification
import pl.jaldevan.transport.domain.MessageHeader

/**
 * Holds no state, so one instance serves every pack call of its owner.
 */
internal class RetailerMessagePacker {

    /**
     * Returns Nothing, which lets it stand as the final else branch of both when expressions. The
     * message names the unhandled class so the missing branch can be found.
     */
    private fun Any.throwInvalidSchemaException(): Nothing {
        throw IllegalStateException("It seems you forgot to declare: ${this::class.simpleName} branch in ${RetailerMessagePacker::class.simpleName} packer class")
    }

    /**
     * Branches are checked top to bottom with is, so the first match wins. For example, an
     * RTRLoginRequest gives an RTRSaleToPOIRequest built from messageHeader.toRTRMessageHeader()
     * with loginRequest set to it. RTRSecurityTrailer and RTREventNotification are accepted here
     * as well as in packSupportedResponse, so the caller's choice of function, not the type,
     * decides which envelope they go into. A new request type needs a branch here as well as an
     * entry in the parser's supported request set.
     */
    fun packSupportedRequest(
        message: Any,
        messageHeader: MessageHeader,
    ): RTRSaleToPOIRequest = when (message) {
        is RTRPaymentRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), paymentRequest = message)
        is RTRDisplayRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), displayRequest = message)
        is RTRLoginRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), loginRequest = message)
        is RTRLogoutRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), logoutRequest = message)
        is RTRSecurityTrailer -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), securityTrailer = message)
        is RTREventNotification -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), eventNotification = message)
        is RTRAbortRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), abortRequest = message)
        is RTRCardAcquisitionRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), cardAcquisitionRequest = message)
        is RTRReversalRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), reversalRequest = message)
        is RTRTransactionStatusRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), transactionStatusRequest = message)
        is RTRReconciliationRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), reconciliationRequest = message)
        is RTRDiagnosisRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), diagnosisRequest = message)
        is RTRAdminRequest -> RTRSaleToPOIRequest(messageHeader.toRTRMessageHeader(), administrationRequest = message)
        else -> message.throwInvalidSchemaException()
    }

    /**
     * Response counterpart of packSupportedRequest, with the same first-match rule. It has no
     * branch for abort, reversal-request or other request-only bodies, so passing one of those
     * throws IllegalStateException from the else branch. The header is converted anew on every
     * call through toRTRMessageHeader.
     */
    fun packSupportedResponse(
        message: Any,
        messageHeader: MessageHeader,
    ): RTRSaleToPOIResponse = when (message) {
        is RTRSecurityTrailer -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), securityTrailer = message)
        is RTRLoginResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), loginResponse = message)
        is RTRPaymentResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), paymentResponse = message)
        is RTRCardAcquisitionResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), cardAcquisitionResponse = message)
        is RTRReversalResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), reversalResponse = message)
        is RTRTransactionStatusResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), transactionStatusResponse = message)
        is RTRReconciliationResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), reconciliationResponse = message)
        is RTRLogoutResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), logoutResponse = message)
        is RTREventNotification -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), eventNotification = message)
        is RTRDisplayResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), displayResponse = message)
        is RTRDiagnosisResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), diagnosisResponse = message)
        is RTRAdminResponse -> RTRSaleToPOIResponse(messageHeader.toRTRMessageHeader(), administrationResponse = message)
        else -> message.throwInvalidSchemaException()
    }

}
