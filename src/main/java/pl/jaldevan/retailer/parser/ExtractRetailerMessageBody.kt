/*
 * Unwraps a SaleToPOI request or response envelope into a RetailerMessage. The first non-null body
 * field is picked in a fixed order. Its runtime class is used to look up a converter in the
 * injected RetailerConvertersSet, and that converter turns the body into a RetailerMessage. An
 * envelope with no body set, or whose body type has no converter, ends in
 * RetailerMessageNotSupportedException.
 */
package pl.jaldevan.retailer.parser

import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIResponse
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.RetailerMessage
import pl.jaldevan.retailer.converter.set.RetailerConvertersSet
import pl.jaldevan.retailer.parser.exception.RetailerMessageNotSupportedException

class ExtractRetailerMessageBody(
    private val convertersSet: RetailerConvertersSet
) {
    fun tryToExtractResponse(message: RTRSaleToPOIResponse): RetailerMessage =
        convert(extractResponseBody(message), message)

    fun tryToExtractRequest(message: RTRSaleToPOIRequest): RetailerMessage =
        convert(extractRequestBody(message), message)

    /**
     * Both public entry points share this method. An empty envelope (null rawMessage) and a body
     * with no registered converter both leave retailerMessage null and reach the same throw. That
     * exception names the envelope class and the converters set class, not the body class.
     */
    private fun convert(rawMessage: Any?, envelope: Any): RetailerMessage {
        val retailerMessage = rawMessage?.let { findConverter(it)?.convertRaw(it) }

        if (retailerMessage != null) {
            return retailerMessage
        } else {
            throw RetailerMessageNotSupportedException(
                envelope::class,
                convertersSet::class
            )
        }
    }

    private fun findConverter(rawMessage: Any?): Converter<RetailerMessage, Any>? =
        rawMessage?.let { convertersSet.findByRawMessageType(it::class) }

    /**
     * The first non-null field wins, so order matters: securityTrailer is checked after every
     * body, so it is only picked when no body is set. Null means no field is
     * set.
     */
    private fun extractResponseBody(message: RTRSaleToPOIResponse): Any? =
        message.loginResponse ?:
        message.paymentResponse ?:
        message.cardAcquisitionResponse ?:
        message.reversalResponse ?:
        message.transactionStatusResponse ?:
        message.reconciliationResponse ?:
        message.logoutResponse ?:
        message.notificationResponse ?:
        message.displayResponse ?:
        message.diagnosisResponse ?:
        message.adminResponse ?:
        message.balanceInquiryResponse ?:
        message.securityTrailer

    /**
     * Follows the same first-non-null rule as extractResponseBody: notificationRequest is tried
     * first and securityTrailer last, and every field after the first set one is ignored.
     */
    private fun extractRequestBody(message: RTRSaleToPOIRequest): Any? =
        message.notificationRequest ?:
        message.loginRequest ?:
        message.logoutRequest ?:
        message.paymentRequest ?:
        message.abortRequest ?:
        message.cardAcquisitionRequest ?:
        message.reversalRequest ?:
        message.transactionStatusRequest ?:
        message.reconciliationRequest ?:
        message.displayRequest ?:
        message.diagnosisRequest ?:
        message.adminRequest ?:
        message.balanceInquiryRequest ?:
        message.securityTrailer
}
