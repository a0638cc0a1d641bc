// Stand-in for the payment application whose service the retailer SDK binds to (INexoServer, another
// app). It answers each SaleToPOIRequest with a SaleToPOIResponse of the same category and sends any
// other text back unchanged. A payment is approved up to CARD_LIMIT and refused above it; payment and
// card acquisition echo the SaleData and get a new POI transaction id; an abort fails the last payment
// as Aborted. It keeps the payments, reversals and card acquisitions it answered: a reversal succeeds
// only for an approved payment it holds, once; a transaction status repeats the last answer of the
// category (and ServiceID) asked for; a reconciliation totals the approved payments not reversed
// (TransactionTotals of Card, and per currency "<currency> <count> <sum>" in AdditionalResponse).
package pl.jaldevan.standin

import java.io.StringReader
import java.math.BigDecimal
import org.threeten.bp.LocalDateTime
import pl.jaldevan.app2app.INexoClient
import pl.jaldevan.app2app.INexoServer
import pl.jaldevan.app2app.model.protocolversion.ProtocolVersionRequest
import pl.jaldevan.nexo.retailerapi.RTRMessageCategory
import pl.jaldevan.nexo.retailerapi.RTRMessageReference
import pl.jaldevan.nexo.retailerapi.RTRMessageType
import pl.jaldevan.nexo.retailerapi.RTRPaymentType
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.retailer.parser.RetailerPersistentProvider

class NexoServerStandIn : INexoServer.Stub() {
    companion object {
        /** Payments above this amount are refused by the issuer. */
        val CARD_LIMIT = BigDecimal("500")
    }

    /** One answered payment, reversal or card acquisition: its response header and body as sent. */
    private class Transaction(val category: RTRMessageCategory, val serviceId: String?, val header: String, val body: String,
                              val poiTransactionId: Int, val amount: BigDecimal?, val currency: String?) {
        var reversed = false
    }

    private val persister = RetailerPersistentProvider()
    private var client: INexoClient? = null
    private var lastSaleData: String? = null
    private var transactions = 0
    private val held = mutableListOf<Transaction>()
    val received = mutableListOf<String>()

    override fun isClientBound(client: INexoClient?) = client != null && this.client?.asBinder() == client.asBinder()

    override fun bindClient(client: INexoClient?) {
        this.client = client
    }

    override fun unbindClient(client: INexoClient?) {
        if (isClientBound(client)) this.client = null
    }

    override fun onMessageReceived(message: String) {
        received += message
        answer(message)?.let { client?.onMessage(it) }
    }

    override fun getServerVersion() = "stand-in"

    override fun getProtocolVersion(request: ProtocolVersionRequest?) = client?.getProtocolVersion(request)

    override fun restartService() = Unit

    override fun requestForeground() = Unit

    private fun answer(message: String): String? {
        if (!persister.validate(RTRSaleToPOIRequest::class.java, StringReader(message))) return message
        val request = persister.read(RTRSaleToPOIRequest::class.java, StringReader(message))
        val header = xml(request.header.copy(messageType = RTRMessageType.RESPONSE))
        val ok = "<Response Result=\"Success\"/>"
        val body = with(request) {
            when {
                paymentRequest != null -> with(paymentRequest!!.paymentTransaction.amountsReq) {
                    val approved = (requestedAmount ?: BigDecimal.ZERO) <= CARD_LIMIT
                    val response = if (approved) ok else "<Response Result=\"Failure\" ErrorCondition=\"Refusal\"/>"
                    val amount = if (paymentRequest!!.paymentData?.paymentType == RTRPaymentType.REFUND) requestedAmount?.negate() else requestedAmount
                    hold(request, header, "<PaymentResponse>$response${sale(paymentRequest!!.saleData)}${poi()}</PaymentResponse>",
                        amount.takeIf { approved }, currency)
                }
                cardAcquisitionRequest != null ->
                    hold(request, header, "<CardAcquisitionResponse>$ok${sale(cardAcquisitionRequest!!.saleData)}${poi()}</CardAcquisitionResponse>")
                abortRequest != null -> return lastSaleData?.let {
                    "<SaleToPOIResponse>${header.replace("\"Abort\"", "\"Payment\"")}<PaymentResponse>" +
                        "<Response Result=\"Failure\" ErrorCondition=\"Aborted\"/>$it${poi()}</PaymentResponse></SaleToPOIResponse>"
                }
                reversalRequest != null -> {
                    val id = reversalRequest!!.originalPoiTransaction.poiTransactionId?.transactionID
                    val payment = held.find { it.amount != null && it.poiTransactionId.toString() == id }
                    when {
                        payment == null -> hold(request, header, "<ReversalResponse><Response Result=\"Failure\" ErrorCondition=\"NotFound\"/></ReversalResponse>")
                        payment.reversed -> hold(request, header, "<ReversalResponse><Response Result=\"Failure\" ErrorCondition=\"NotAllowed\"/></ReversalResponse>")
                        else -> {
                            payment.reversed = true
                            hold(request, header, "<ReversalResponse ReversedAmount=\"${payment.amount!!.abs()}\">$ok${poi()}</ReversalResponse>")
                        }
                    }
                }
                transactionStatusRequest != null -> {
                    val reference = transactionStatusRequest!!.messageReference
                    held.lastOrNull {
                        (reference?.messageCategory == null || it.category == reference.messageCategory) &&
                            (reference?.serviceId == null || it.serviceId == reference.serviceId)
                    }?.let {
                        "<TransactionStatusResponse>$ok${xml(RTRMessageReference(it.category, it.serviceId, saleId = request.header.saleId))}" +
                            "<RepeatedMessageResponse>${it.header}${it.body}</RepeatedMessageResponse></TransactionStatusResponse>"
                    } ?: "<TransactionStatusResponse><Response Result=\"Failure\" ErrorCondition=\"NotFound\"/></TransactionStatusResponse>"
                }
                reconciliationRequest != null -> {
                    val approved = held.filter { it.amount != null && !it.reversed }
                    val totals = approved.groupBy { it.currency }.map { (currency, payments) ->
                        "$currency ${payments.size} ${payments.fold(BigDecimal.ZERO) { sum, payment -> sum + payment.amount!! }}"
                    }
                    "<ReconciliationResponse ReconciliationType=\"${reconciliationRequest!!.reconciliationType.value}\">" +
                        (if (approved.isEmpty()) ok else "<Response Result=\"Success\"><AdditionalResponse>${totals.joinToString("; ")}</AdditionalResponse></Response>" +
                            "<TransactionTotals PaymentInstrumentType=\"Card\"/>") + "</ReconciliationResponse>"
                }
                diagnosisRequest != null -> "<DiagnosisResponse>$ok<PendingTransactionsCount>0</PendingTransactionsCount></DiagnosisResponse>"
                else -> "<${request.header.messageCategory.value}Response>$ok</${request.header.messageCategory.value}Response>"
            }
        }
        return "<SaleToPOIResponse>$header$body</SaleToPOIResponse>"
    }

    /** Keeps the answer (an approved payment with its [amount]) for a later reversal, status or reconciliation. */
    private fun hold(request: RTRSaleToPOIRequest, header: String, body: String, amount: BigDecimal? = null, currency: String? = null) = body.also {
        held += Transaction(request.header.messageCategory, request.header.serviceId, header, body, transactions, amount, currency)
    }

    private fun sale(saleData: RTRSaleData) = xml(saleData).also { lastSaleData = it }

    private fun poi() = "<POIData><POITransactionID TransactionID=\"${++transactions}\" TimeStamp=\"${LocalDateTime.now()}\"/></POIData>"

    private fun xml(value: Any) = persister.write(value).toString().replace(Regex(">\\s+<"), "><").trim()
}
