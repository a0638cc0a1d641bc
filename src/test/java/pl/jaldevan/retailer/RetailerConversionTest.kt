package pl.jaldevan.retailer

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import pl.jaldevan.protocol.analyze.InvalidMessageException
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.retailer.analyze.validator.PaymentRequestValidator
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.factory.RetailerMessageArguments.PaymentRequestMessageArguments.RegularPaymentRequestMessageArguments
import pl.jaldevan.retailer.factory.payment.PaymentRequestFactory
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.message.payment.PaymentType
import pl.jaldevan.retailer.message.request.RetailerAdminRequest
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import pl.jaldevan.retailer.message.response.ErrorRetailerTransactionStatusResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerLoginResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerPaymentResponse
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

    private fun header(type: String) = """<MessageHeader ProtocolVersion="3.1" MessageClass="Service" MessageCategory="Payment" """ +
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
}
