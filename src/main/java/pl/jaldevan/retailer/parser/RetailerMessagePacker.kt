/*
 * Wraps a single nexo retailer body object into an RTRSaleToPOIRequest or RTRSaleToPOIResponse
 * envelope, the reverse of the field lookup in ExtractRetailerMessageBody. Each method dispatches
 * on the runtime type of the body. It converts the given MessageHeader with toRTRMessageHeader and
 * passes the body as the one named constructor argument that matches its type. A body type without
 * a branch fails here at packing time through throwInvalidSchemaException, before any converter is
 * looked up. The class holds no state.
 */
package pl.jaldevan.retailer.parser

import pl.jaldevan.nexo.retailerapi.RTRAbortRequest
import pl.jaldevan.nexo.retailerapi.RTRBalanceInquiryRequest
import pl.jaldevan.nexo.retailerapi.RTRBalanceInquiryResponse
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
import pl.jaldevan.retailer.message.MessageHeader

class RetailerMessagePacker {
    /**
     * The header is converted inside each branch, so toRTRMessageHeader is not called for an
     * unsupported body. Each branch sets exactly one body field. The extractor later takes the
     * first non-null field, so the envelope yields back the same body object as long as the other
     * constructor parameters default to null. RTREventNotification is stored as
     * notificationRequest, which is the first field extractRequestBody checks. A bare
     * RTRSecurityTrailer still produces a request, and the extractor reaches that field only when
     * no body field is set.
     */
    fun packSupportedRequest(message: Any, messageHeader: MessageHeader): RTRSaleToPOIRequest {
        return when (message) {
            is RTRPaymentRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    paymentRequest = message
                )
            is RTRDisplayRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    displayRequest = message
                )
            is RTRLoginRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    loginRequest = message
                )
            is RTRLogoutRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    logoutRequest = message
                )
            is RTRSecurityTrailer ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    securityTrailer = message
                )
            is RTREventNotification ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    notificationRequest = message
                )
            is RTRAbortRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    abortRequest = message
                )
            is RTRCardAcquisitionRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    cardAcquisitionRequest = message
                )
            is RTRReversalRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    reversalRequest = message
                )
            is RTRTransactionStatusRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    transactionStatusRequest = message
                )
            is RTRReconciliationRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    reconciliationRequest = message
                )
            is RTRDiagnosisRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    diagnosisRequest = message
                )
            is RTRAdminRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    adminRequest = message
                )
            is RTRBalanceInquiryRequest ->
                RTRSaleToPOIRequest(
                    header = messageHeader.toRTRMessageHeader(),
                    balanceInquiryRequest = message,
                )
            else ->
                throwInvalidSchemaException(message)
        }
    }

    /**
     * Mirrors packSupportedRequest for the other direction. The same RTREventNotification class
     * goes into notificationResponse here, so the method called, not the object type, decides
     * which side of the envelope it lands in. RTRAbortRequest has a branch only in
     * packSupportedRequest and none of its own here.
     */
    fun packSupportedResponse(message: Any, messageHeader: MessageHeader): RTRSaleToPOIResponse {
        // RTRSecurityTrailer is tested first here but read last by extractResponseBody. Because
        // the packed envelope has only one field set, the differing order does not change what is
        // extracted.
        return when (message) {
            is RTRSecurityTrailer ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    securityTrailer = message
                )
            is RTRLoginResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    loginResponse = message
                )
            is RTRPaymentResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    paymentResponse = message
                )
            is RTRCardAcquisitionResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    cardAcquisitionResponse = message
                )
            is RTRReversalResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    reversalResponse = message
                )
            is RTRTransactionStatusResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    transactionStatusResponse = message
                )
            is RTRReconciliationResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    reconciliationResponse = message
                )
            is RTRLogoutResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    logoutResponse = message
                )
            is RTREventNotification ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    notificationResponse = message
                )
            is RTRDisplayResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    displayResponse = message
                )
            is RTRDiagnosisResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    diagnosisResponse = message
                )
            is RTRAdminResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    adminResponse = message
                )
            is RTRBalanceInquiryResponse ->
                RTRSaleToPOIResponse(
                    header = messageHeader.toRTRMessageHeader(),
                    balanceInquiryResponse = message,
                )
            else ->
                throwInvalidSchemaException(message)
        }
    }

    /**
     * Returns Nothing, so the call type-checks as the else branch of both when expressions, whose
     * other branches yield envelope types. error throws IllegalStateException. For a body of class
     * Foo, the message reads "It seems you forgot to declare: Foo branch in RetailerMessagePacker
     * packer class", pointing at this class as the place for the new branch.
     */
    private fun throwInvalidSchemaException(message: Any): Nothing {
        // simpleName is null for anonymous objects, so such a body prints "null" in place of the
        // class name.
        error(
            "It seems you forgot to declare: " +
                "${message::class.simpleName} branch in " +
                RetailerMessagePacker::class.simpleName + " packer class"
        )
    }
}
