/*
 * Turns a sale reference, a transaction ID and domain PaymentAmounts into a retailer payment
 * request. The parts nest: the transaction ID and a timestamp form the transaction identifier,
 * which, together with the sale reference and the configured operator language, makes the sale
 * data. The amounts go into the payment transaction and the payment type into the payment data,
 * and all three are joined in the returned request.
 */
package pl.jaldevan.transport.factory

import org.threeten.bp.LocalDateTime
import pl.jaldevan.transport.converter.utls.RetailerAmountsReq
import pl.jaldevan.transport.converter.utls.RetailerPaymentData
import pl.jaldevan.transport.converter.utls.RetailerPaymentTransaction
import pl.jaldevan.transport.converter.utls.RetailerSaleData
import pl.jaldevan.transport.converter.utls.RetailerTransactionId
import pl.jaldevan.transport.domain.payment.PaymentType
import pl.jaldevan.transport.domain.request.RetailerPaymentRequest
import pl.jaldevan.util.configuration.RetailerConfiguration
import pl.jaldevan.util.domain.payment.PaymentAmounts

class PaymentRequestFactory(
    private val configuration: RetailerConfiguration
) : DomainRequestFactory<RetailerPaymentRequest> {
    fun create(
        saleReferenceId: String,
        transactionID: String,
        paymentAmounts: PaymentAmounts,
        paymentType: PaymentType = PaymentType.NORMAL
    ): RetailerPaymentRequest {
        // Turned into text with LocalDateTime.toString(), so the timestamp is an ISO-8601 local
        // date-time with no zone offset, taken when create runs.
        val currentTime = LocalDateTime.now().toString()
        val transactionId = RetailerTransactionId(
            transactionID = transactionID,
            timestamp = currentTime
        )
        val saleData = RetailerSaleData(
            transactionId,
            saleReferenceId = saleReferenceId,
            operatorLanguage = configuration.operatorLanguage
        )
        // Copied field by field with no checks or conversion; the domain amount becomes
        // requestedAmount.
        val amounts = RetailerAmountsReq(
            currency = paymentAmounts.currency,
            requestedAmount = paymentAmounts.amount,
            cashBackAmount = paymentAmounts.cashbackAmount,
            tipAmount = paymentAmounts.tipAmount,
            paidAmount = paymentAmounts.paidAmount,
        )
        val paymentTransaction = RetailerPaymentTransaction(
            amountsReq = amounts,
        )
        val data = RetailerPaymentData(
            paymentType = paymentType,
        )
        return RetailerPaymentRequest(
            saleData = saleData,
            paymentTransaction = paymentTransaction,
            paymentData = data,
        )
    }
}
