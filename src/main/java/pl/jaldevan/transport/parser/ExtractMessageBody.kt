package pl.jaldevan.transport.parser

import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIResponse
import pl.jaldevan.transport.parser.exception.RetailerMessageNotSupportedException

/**
 * Array order decides the result when several fields are set: securityTrailer is checked last, so
 * it is only returned when no body is set. When every field is null the result is null.
 */
class ExtractMessageBody() {

    /**
     * Loop over fields of [RTRSaleToPOIRequest] and return first non-null.
     *
     * If no value is found then returns null.
     */
    private fun extractRequestBody(raw: RTRSaleToPOIRequest): Any? =
        arrayOf(
            raw.notificationRequest,
            raw.loginRequest,
            raw.logoutRequest,
            raw.paymentRequest,
            raw.abortRequest,
            raw.cardAcquisitionRequest,
            raw.reversalRequest,
            raw.transactionStatusRequest,
            raw.reconciliationRequest,
            raw.displayRequest,
            raw.diagnosisRequest,
            raw.adminRequest,
            raw.securityTrailer,
        ).firstNotNullOfOrNull { it }

    /**
     * Loop over fields of [RTRSaleToPOIResponse] and return first non-null.
     *
     * If no value is found then returns null.
     */
    private fun extractResponseBody(raw: RTRSaleToPOIResponse): Any? =
        arrayOf(
            raw.loginResponse,
            raw.paymentResponse,
            raw.cardAcquisitionResponse,
            raw.reversalResponse,
            raw.transactionStatusResponse,
            raw.reconciliationResponse,
            raw.logoutResponse,
            raw.notificationResponse,
            raw.displayResponse,
            raw.diagnosisResponse,
            raw.adminResponse,
            raw.securityTrailer,
        ).firstNotNullOfOrNull { it }

    /**
     * Check every field of request.
     */
    @Throws(RetailerMessageNotSupportedException::class)
    fun tryToExtractRequest(message: RTRSaleToPOIRequest): Any? {
        // Nothing is thrown here; a request with no set field comes back as null.
        return extractRequestBody(message)
    }

    @Throws(RetailerMessageNotSupportedException::class)
    fun tryToExtractResponse(message: RTRSaleToPOIResponse): Any? {
        // In responses securityTrailer also comes last; otherwise the first set field in listed
        // order wins.
        return extractResponseBody(message)
    }
}
