package pl.jaldevan.retailer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.factory.RetailerMessageArguments.PaymentRequestMessageArguments.RegularPaymentRequestMessageArguments
import pl.jaldevan.retailer.factory.payment.PaymentRequestFactory
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import pl.jaldevan.util.domain.payment.PaymentAmounts
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class RetailerConversionTest {
    private val configuration = RetailerConfiguration(saleID = "POS1")
    private val contract = koinApplication {
        modules(module { single { configuration } }, retailerTransportModule)
    }.koin.get<RetailerConversionContract>()

    private fun write(message: RetailerMessage) =
        contract.rawWriter.write(contract.rawToDomainConverter.convertDomain(message)).data

    private fun read(xml: String) =
        contract.rawToDomainConverter.convertRaw(contract.rawReader.parse(RetailerRawMessageType.Raw(xml)))

    @Test
    fun paymentRequestGoesToXmlAndBack() {
        val request = PaymentRequestFactory(configuration).create(
            RegularPaymentRequestMessageArguments(
                saleReferenceId = "REF7", transactionID = "T1",
                paymentAmounts = PaymentAmounts("PLN", BigDecimal("12.50")),
            )
        )
        val xml = write(request)
        println(xml)
        val back = read(xml)
        println(back)
        assertTrue(back is RetailerPaymentRequest)
    }
}
