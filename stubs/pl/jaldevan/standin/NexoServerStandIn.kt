// Stand-in for the payment application whose service the retailer SDK binds to (INexoServer, another
// app). It answers each SaleToPOIRequest with a successful SaleToPOIResponse of the same category
// (a payment above CARD_LIMIT is refused)
// (payment and card acquisition echo the SaleData and get a new POI transaction id; an abort fails
// the last payment as Aborted) and sends any other text back unchanged.
package pl.jaldevan.standin

import java.io.StringReader
import java.math.BigDecimal
import org.threeten.bp.LocalDateTime
import pl.jaldevan.app2app.INexoClient
import pl.jaldevan.app2app.INexoServer
import pl.jaldevan.app2app.model.protocolversion.ProtocolVersionRequest
import pl.jaldevan.nexo.retailerapi.RTRMessageType
import pl.jaldevan.nexo.retailerapi.RTRSaleData
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.retailer.parser.RetailerPersistentProvider

class NexoServerStandIn : INexoServer.Stub() {
    companion object {
        /** Payments above this amount are refused by the issuer. */
        val CARD_LIMIT = BigDecimal("500")
    }

    private val persister = RetailerPersistentProvider()
    private var client: INexoClient? = null
    private var lastSaleData: String? = null
    private var transactions = 0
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
                paymentRequest != null && (paymentRequest!!.paymentTransaction.amountsReq.requestedAmount ?: BigDecimal.ZERO) > CARD_LIMIT ->
                    "<PaymentResponse><Response Result=\"Failure\" ErrorCondition=\"Refusal\"/>${sale(paymentRequest!!.saleData)}${poi()}</PaymentResponse>"
                paymentRequest != null -> "<PaymentResponse>$ok${sale(paymentRequest!!.saleData)}${poi()}</PaymentResponse>"
                cardAcquisitionRequest != null ->
                    "<CardAcquisitionResponse>$ok${sale(cardAcquisitionRequest!!.saleData)}${poi()}</CardAcquisitionResponse>"
                abortRequest != null -> return lastSaleData?.let {
                    "<SaleToPOIResponse>${header.replace("\"Abort\"", "\"Payment\"")}<PaymentResponse>" +
                        "<Response Result=\"Failure\" ErrorCondition=\"Aborted\"/>$it${poi()}</PaymentResponse></SaleToPOIResponse>"
                }
                reconciliationRequest != null -> "<ReconciliationResponse ReconciliationType=\"" +
                    "${reconciliationRequest!!.reconciliationType.value}\">$ok</ReconciliationResponse>"
                diagnosisRequest != null -> "<DiagnosisResponse>$ok<PendingTransactionsCount>0</PendingTransactionsCount></DiagnosisResponse>"
                else -> "<${request.header.messageCategory.value}Response>$ok</${request.header.messageCategory.value}Response>"
            }
        }
        return "<SaleToPOIResponse>$header$body</SaleToPOIResponse>"
    }

    private fun sale(saleData: RTRSaleData) = xml(saleData).also { lastSaleData = it }

    private fun poi() = "<POIData><POITransactionID TransactionID=\"${++transactions}\" TimeStamp=\"${LocalDateTime.now()}\"/></POIData>"

    private fun xml(value: Any) = persister.write(value).toString().replace(Regex(">\\s+<"), "><").trim()
}
