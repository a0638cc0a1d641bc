package pl.jaldevan.retailer

import java.math.BigDecimal
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import pl.jaldevan.nexo.retailerapi.notification.RTREventToNotify
import pl.jaldevan.protocol.analyze.InvalidMessageException
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.protocol.util.ConversionUtil
import pl.jaldevan.retailer.analyze.validator.PaymentRequestValidator
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.converter.utils.RetailerHostStatus
import pl.jaldevan.retailer.factory.RetailerMessageArguments.LoginRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.PaymentRequestMessageArguments.RegularPaymentRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.ReversalRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.ReversalRequestMessageArguments.TransactionAmountsData
import pl.jaldevan.retailer.factory.login.LoginRequestFactory
import pl.jaldevan.retailer.factory.payment.PaymentRequestFactory
import pl.jaldevan.retailer.factory.reversal.ReversalRequestFactory
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.message.notification.RetailerEventNotification
import pl.jaldevan.retailer.message.payment.PaymentType
import pl.jaldevan.retailer.message.request.RetailerAdminRequest
import pl.jaldevan.retailer.message.request.RetailerLoginRequest
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import pl.jaldevan.retailer.message.response.ErrorRetailerTransactionStatusResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerDiagnosisResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerLoginResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerPaymentResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerReversalResponse
import pl.jaldevan.util.coroutine.Merger
import pl.jaldevan.util.coroutine.Transformer.Companion.bind
import pl.jaldevan.util.domain.payment.PaymentAmounts

/** Job 2: retailer XML to domain messages and back, through the SDK's retailer module. */
@RunWith(RobolectricTestRunner::class)
class RetailerConversionTest {
    private val configuration = RetailerConfiguration(saleID = "POS1")
    private val contract = koinApplication {
        modules(module { single { configuration } }, retailerTransportModule)
    }.koin.get<RetailerConversionContract>()

    private fun write(message: RetailerMessage) =
        contract.rawWriter.write(contract.rawToDomainConverter.convertDomain(message)).data.replace(Regex(">\\s+<"), "><")

    private fun read(xml: String) =
        contract.rawToDomainConverter.convertRaw(contract.rawReader.parse(RetailerRawMessageType.Raw(xml)))

    private fun header(type: String, category: String = "Payment") = """<MessageHeader ProtocolVersion="3.1" MessageClass="Service" MessageCategory="$category" """ +
        """MessageType="$type" ServiceID="0" SaleID="POS1" POIID="PayOnSite"/>"""

    private val saleData = """<SaleData SaleReferenceID="R7" OperatorID="App2AppOperator" OperatorLanguage="PL">""" +
        """<SaleTransactionID TransactionID="T1" TimeStamp="2026-12-15T10:00:00"/></SaleData>"""

    @Test
    fun paymentRequestAndResponseXmlGoToDomainAndBack() {
        val request = "<SaleToPOIRequest>${header("Request")}<PaymentRequest>$saleData<PaymentTransaction>" +
            """<AmountsReq Currency="PLN" RequestedAmount="12.50" TipAmount="1.00"/></PaymentTransaction>""" +
            """<PaymentData PaymentType="Normal"/></PaymentRequest></SaleToPOIRequest>"""
        val payment = read(request) as RetailerPaymentRequest
        assertEquals(BigDecimal("12.50"), payment.paymentTransaction.amountsReq.requestedAmount)
        assertEquals("T1", payment.saleData.saleTransactionID.transactionId)
        assertEquals(request, write(payment))

        val response = "<SaleToPOIResponse>${header("Response")}<PaymentResponse><Response Result=\"Success\"/>$saleData" +
            """<POIData><POITransactionID TransactionID="P9" TimeStamp="2026-12-15T10:00:05"/></POIData>""" +
            """<PaymentResult OnlineFlag="true"><AmountsResp AuthorizedAmount="12.50" Currency="PLN"/></PaymentResult>""" +
            "</PaymentResponse></SaleToPOIResponse>"
        val success = read(response) as SuccessRetailerPaymentResponse
        assertEquals("P9", success.poiData.poiTransactionId.transactionId)
        assertEquals(response, write(success))
    }

    // Each message holds a part whose single value was mapped as a list (or annotated on its
    // constructor parameters only), which failed the whole message; it now reaches the domain.
    @Test
    fun paymentRequestWithSaleItemAndTransactionConditionsGoesToDomainAndBack() {
        val request = "<SaleToPOIRequest>${header("Request")}<PaymentRequest>$saleData<PaymentTransaction>" +
            """<AmountsReq Currency="PLN" RequestedAmount="7.50"/>""" +
            """<TransactionConditions LoyaltyHandling="Allowed"><AllowedPaymentBrand>VISA</AllowedPaymentBrand></TransactionConditions>""" +
            """<SaleItem ProductCode="Bread" ItemAmount="7.50" ItemID="1"><Quantity>3</Quantity><UnitPrice>2.50</UnitPrice></SaleItem>""" +
            """</PaymentTransaction><PaymentData PaymentType="Normal"/></PaymentRequest></SaleToPOIRequest>"""
        val payment = read(request) as RetailerPaymentRequest
        val item = payment.paymentTransaction.saleItem!!.single()
        assertEquals(listOf("Bread", "3", "2.50"), listOf(item.name, item.quantity, item.unitPrice.toString()))
        assertEquals("Allowed", payment.paymentTransaction.transactionConditions?.loyaltyHandling)
        assertTrue(write(payment).contains("""<TransactionConditions LoyaltyHandling="Allowed"/>"""))
    }

    @Test
    fun diagnosisResponseWithHostStatusGoesToDomainAndBack() {
        val response = "<SaleToPOIResponse>${header("Response", "Diagnosis")}<DiagnosisResponse><Response Result=\"Success\"/>" +
            "<PendingTransactionsCount>0</PendingTransactionsCount><HostStatus><AcquirerID>A1</AcquirerID><AcquirerID>A2</AcquirerID>" +
            "<IsReachableFlag>true</IsReachableFlag></HostStatus></DiagnosisResponse></SaleToPOIResponse>"
        val diagnosis = read(response) as SuccessRetailerDiagnosisResponse
        assertEquals(RetailerHostStatus(listOf("A1", "A2"), true), diagnosis.hostStatus)
        assertEquals(response, write(diagnosis))
    }

    @Test
    fun reversalResponseWithApprovalCodeReachesTheDomain() {
        val response = "<SaleToPOIResponse>${header("Response", "Reversal")}<ReversalResponse ReversedAmount=\"9.99\"><Response Result=\"Success\"/>" +
            """<OriginalPOITransaction SaleID="POS1"><POITransactionID TransactionID="P9" TimeStamp="2026-12-15T10:00:05"/>""" +
            "<ApprovalCode>A12345</ApprovalCode></OriginalPOITransaction></ReversalResponse></SaleToPOIResponse>"
        val reversal = read(response) as SuccessRetailerReversalResponse
        assertEquals("P9", reversal.originalPoiTransactionCancellation?.originaPoiTransactionId?.transactionId)
    }

    @Test
    fun reversalResponseWithCustomerOrderKeepsTheCentsOfItsCurrentAmount() {
        val response = "<SaleToPOIResponse>${header("Response", "Reversal")}<ReversalResponse><Response Result=\"Success\"/>" +
            """<CustomerOrder CustomerOrderID="O1" CurrentAmount="12.50"/></ReversalResponse></SaleToPOIResponse>"""
        val reversal = read(response) as SuccessRetailerReversalResponse
        assertEquals(BigDecimal("12.50"), reversal.customerOrder?.currentAmount)
    }

    @Test
    fun reversalRequestCarriesTheReversedAmountItIsGiven() {
        val reversal = ReversalRequestFactory(configuration).create(ReversalRequestMessageArguments(saleReferenceId = "R7",
            poiTransactionId = "P9", transactionAmountsData = TransactionAmountsData(reversedAmount = BigDecimal("9.99"), currency = "PLN")))
        assertTrue(write(reversal).contains("""ReversedAmount="9.99""""))
    }

    @Test
    fun checkPaymentResponseWithTrackDataGoesToDomainAndBack() {
        val response = "<SaleToPOIResponse>${header("Response")}<PaymentResponse><Response Result=\"Success\"/>$saleData" +
            """<POIData><POITransactionID TransactionID="P9" TimeStamp="2026-12-15T10:00:05"/></POIData>""" +
            """<PaymentResult><PaymentInstrumentData PaymentInstrumentType="Check"><CheckData><TrackData>;1234=56?</TrackData></CheckData>""" +
            """</PaymentInstrumentData><AmountsResp AuthorizedAmount="12.50" Currency="PLN"/></PaymentResult></PaymentResponse></SaleToPOIResponse>"""
        val success = read(response) as SuccessRetailerPaymentResponse
        assertEquals(";1234=56?", success.paymentResult?.paymentInstrumentData?.checkData?.trackData?.trackValue)
        assertEquals(response, write(success))
    }

    @Test
    fun loginRequestWithCustomerOrderReqGoesToXmlAndBack() {
        val login = read(write(LoginRequestFactory(configuration).create(LoginRequestMessageArguments()))) as RetailerLoginRequest
        val withOrders = login.copy(customerOrderReq = "Both")
        val xml = write(withOrders)
        assertTrue(xml.contains("<CustomerOrderReq>Both</CustomerOrderReq>"))
        assertEquals(withOrders, read(xml))
    }

    @Test
    fun eventNotificationWithDisplayOutputReachesTheDomain() {
        val notification = "<SaleToPOIRequest>${header("Notification", "Event")}" +
            """<EventNotification TimeStamp="2026-12-15T10:00:00.0+00:00" EventToNotify="Shutdown">""" +
            """<DisplayOutput OutputFormat="Text"><OutputText>Bye</OutputText></DisplayOutput></EventNotification></SaleToPOIRequest>"""
        assertEquals(RTREventToNotify.SHUTDOWN, (read(notification) as RetailerEventNotification).eventNotification)
    }

    @Test
    fun textThatIsNoSaleToPoiMessageStaysRawBothWays() {
        val bypass = read("<SaleToPOIRequest><Unknown/></SaleToPOIRequest>") as BypassRetailerMessage
        assertEquals("<SaleToPOIRequest><Unknown/></SaleToPOIRequest>", bypass.unknownRawMessage)
        assertEquals("PING", write(BypassRetailerMessage("PING")))
    }

    @Test
    fun responseWithSecurityTrailerBesideItsBodyGoesToTheBodysMessage() {
        val response = "<SaleToPOIResponse>${header("Response")}<LoginResponse><Response Result=\"Success\"/></LoginResponse>" +
            """<SecurityTrailer ContentType="id-ct-authData"/></SaleToPOIResponse>"""
        assertTrue(read(response) is SuccessRetailerLoginResponse)
    }

    @Test
    fun failedTransactionStatusKeepsItsAdditionalResponse() {
        val response = "<SaleToPOIResponse>${header("Response")}<TransactionStatusResponse><Response Result=\"Failure\">" +
            "<AdditionalResponse>Transaction not found</AdditionalResponse></Response></TransactionStatusResponse></SaleToPOIResponse>"
        assertEquals("Transaction not found", (read(response) as ErrorRetailerTransactionStatusResponse).additionalExceptionInfo)
    }

    @Test
    fun adminExtensionTravelsBase64InServiceIdentification() {
        val xml = write(RetailerAdminRequest(RetailerAdminExtension("Ping", 30, "7")))
        val encoded = Regex("<ServiceIdentification>(.*)</ServiceIdentification>").find(xml)!!.groupValues[1]
        assertTrue(String(java.util.Base64.getDecoder().decode(encoded)).contains("<Action>Ping</Action>"))
        assertEquals(RetailerAdminExtension("Ping", 30, "7"), (read(xml) as RetailerAdminRequest).adminExtension)
    }

    @Test
    fun paymentValidatorRefusesTipWithCashbackAndOnRefund() {
        fun payment(type: PaymentType, cashback: String?, tip: String?) = PaymentRequestFactory(configuration).create(
            RegularPaymentRequestMessageArguments(
                transactionID = "T1", paymentType = type,
                paymentAmounts = PaymentAmounts("PLN", BigDecimal("10"), cashback?.let(::BigDecimal), tip?.let(::BigDecimal)),
            )
        )
        val validator = PaymentRequestValidator()
        assertThrows(InvalidMessageException::class.java) { validator.validate(payment(PaymentType.NORMAL, "5", "1")) }
        assertThrows(InvalidMessageException::class.java) { validator.validate(payment(PaymentType.REFUND, null, "1")) }
        assertTrue(validator.validate(payment(PaymentType.NORMAL, null, "1")))
    }

    @Test
    fun rawAmountOfTextThatIsNoNumberOrOfAnUnknownCurrencyIsRefusedNotZero() {
        assertEquals(1250L, ConversionUtil.toRawAmount("12.50", "EUR"))
        assertThrows(IllegalArgumentException::class.java) { ConversionUtil.toRawAmount("12,50", "EUR") }
        assertThrows(IllegalArgumentException::class.java) { ConversionUtil.toRawAmount("12.50", "XYZ") }
    }

    @Test
    fun mergerEmitsTheValuesStillBufferedWhenTheFlowEnds() {
        val pairs = object : Merger.MergerContract<String> {
            override fun isSupported(value: String) = value.startsWith("part")
            override fun isComplete(values: List<String>) = values.size == 2
            override fun transform(values: List<String>) = values.joinToString("+")
        }
        val out = runBlocking { (flowOf("a", "part1", "part2", "part3") bind Merger(listOf(pairs))).toList() }
        assertEquals(listOf("a", "part1+part2", "part3"), out)
    }
}
