package pl.jaldevan.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.app2app.model.state.PaymentTransactionState
import org.threeten.bp.ZoneId
import pl.jaldevan.client.core.Client
import pl.jaldevan.client.sdk.ClientSDK
import pl.jaldevan.client.core.ipc.ClientStub
import pl.jaldevan.client.core.configuration.SDKConfiguration
import pl.jaldevan.client.core.ipc.manager.connection.config.ConnectionConfig
import pl.jaldevan.client.core.ipc.manager.connection.config.ReconnectionPolicy
import pl.jaldevan.client.di.aidlIPCCommunicationModule
import pl.jaldevan.client.di.context.IsolatedKoinContext
import pl.jaldevan.client.di.coreModule
import pl.jaldevan.client.di.flavorSpecificMessageTransformationModule
import pl.jaldevan.client.di.messageProcessingModule
import pl.jaldevan.client.sdk.communication.processor.EventObserver
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent
import pl.jaldevan.client.sdk.interceptor.ClientInterceptor
import pl.jaldevan.client.sdk.usecase.BindChannels
import pl.jaldevan.nexo.retailerapi.RTRReconciliationType
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.BypassRetailerMessage
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.converter.utils.RetailerTransactionTotals
import pl.jaldevan.retailer.factory.RetailerMessageArguments.BalanceInquiryRequestMessageArguments.RegularBalanceInquiryRetailerMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.CardAcquisitionMessageArguments.AcquisitionArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.DiagnosisRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.PaymentRequestMessageArguments.RegularPaymentRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.ReconciliationRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.ReversalRequestMessageArguments.TransactionAmountsData
import pl.jaldevan.retailer.message.response.ErrorRetailerReversalResponse
import pl.jaldevan.retailer.message.response.RetailerPaymentResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerPaymentResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerReconciliationResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerReversalResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerTransactionStatusResponse
import pl.jaldevan.standin.NexoServerStandIn
import pl.jaldevan.util.configuration.ProtocolConfiguration
import pl.jaldevan.util.domain.Interceptor
import pl.jaldevan.util.domain.loyalty.LoyaltyHandlingType
import pl.jaldevan.util.domain.payment.PaymentAmounts
import pl.jaldevan.util.domain.transactionStatus.MessageReference

/** Job 1: the caller's part (README example) against the payment-app stand-in. */
@RunWith(RobolectricTestRunner::class)
class RetailerClientSdkTest {
    @Test
    fun readmeExampleSendsItsRequestsAndGetsThePaymentAnswer() {
        val context = RuntimeEnvironment.getApplication()
        val server = bindPaymentApp()
        // The README's "Retailer SDK example", as written there:
        val paymentAnswer = CompletableDeferred<RetailerPaymentResponse>()
        val sdk = ClientSDK.createNewInstance(
            context,
            SDKConfiguration(
                SDKConfiguration.ClientApplicationInfo("Till", "pl.example.till"),
                ConnectionConfig("pl.example.payment", "pl.example.PAYMENT", 5000, ReconnectionPolicy.RESET)
            ),
            ClientInterceptor { message ->
                println(message)
                if (message is RetailerPaymentResponse) paymentAnswer.complete(message)
                Result.success(message)
            },
            listOf(RetailerConfiguration(saleID = "POS1")),
            EventObserver { event -> println(event) }
        )
        // Off the main thread: the payment app's service connects on the main looper.
        CoroutineScope(Dispatchers.IO).launch {
            sdk.messenger.sendLoginRequest()
            sdk.messenger.sendPaymentRequest(RegularPaymentRequestMessageArguments(
                transactionID = "T1", paymentAmounts = PaymentAmounts("PLN", BigDecimal("9.99"))))
            println(paymentAnswer.await())
            sdk.onStop()
        }
        // (end of the example) The main looper runs, as an app's does, until the SDK has stopped.
        idleUntil { paymentAnswer.isCompleted && shadowOf(context).boundServiceConnections.isEmpty() }

        assertEquals(listOf("Login", "Payment"), server.received.map { Regex("MessageCategory=\"(\\w+)\"").find(it)?.groupValues?.get(1) })
        assertTrue(paymentAnswer.getCompleted() is SuccessRetailerPaymentResponse)
    }

    @Test
    fun eachCallSendsItsXmlAndItsReplyReachesTheInterceptor() {
        val app = RuntimeEnvironment.getApplication()
        val server = bindPaymentApp()
        val seen = CopyOnWriteArrayList<DomainMessage>()
        val events = CopyOnWriteArrayList<ObservableEvent>()
        val messenger = startSdk(
            app,
            SDKConfiguration(
                SDKConfiguration.ClientApplicationInfo("Till", "pl.example.till"),
                ConnectionConfig("pl.example.payment", "pl.example.PAYMENT", 5000, ReconnectionPolicy.RESET)
            ),
            ClientInterceptor { seen += it; Result.success(it) },
            listOf(RetailerConfiguration(saleID = "POS1")),
            EventObserver { events += it }
        )
        val caller = thread {
            runBlocking {
                with(messenger) {
                    sendLoginRequest()
                    sendPaymentRequest(RegularPaymentRequestMessageArguments(transactionID = "T1", paymentAmounts = PaymentAmounts("PLN", BigDecimal("9.99"))))
                    // Cashback with tip: refused by the payment validator, so it never reaches the server.
                    sendPaymentRequest(RegularPaymentRequestMessageArguments(transactionID = "T3", paymentAmounts = PaymentAmounts("PLN", BigDecimal("9.99"), BigDecimal.ONE, BigDecimal.ONE)))
                    sendAbortRequest()
                    sendReversalRequest("REF1", "1", TransactionAmountsData(BigDecimal("9.99"), currency = "PLN"))
                    sendBalanceInquiryRequest(RegularBalanceInquiryRetailerMessageArguments)
                    sendTestConnectionRequest(DiagnosisRequestMessageArguments(hostDiagnosisFlag = true))
                    sendTransactionStatusRequest(MessageReference(messageCategory = "Payment", saleId = "POS1"))
                    sendCardAcquisitionRequest(AcquisitionArguments("T2", LoyaltyHandlingType.ALLOWED))
                    sendAdminRequest(RetailerAdminExtension("Ping", 30))
                    sendReconciliationRequest(ReconciliationRequestMessageArguments(RTRReconciliationType.LOCAL))
                    bypassRawMessage("PING")
                    sendLogoutRequest()
                }
            }
        }
        // The service connection is reported on the main looper, which this thread runs.
        val deadline = System.nanoTime() + 20_000_000_000
        while (caller.isAlive || seen.count { it is RetailerResponse } < 11 && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Server callbacks reach the caller's observer as events.
        koin.get<ClientStub>().notifyEvent(Event.IpcConnectionTimeoutEvent.code)
        koin.get<ClientStub>().requestForegroundState(IPCTransactionState.CREATOR.createFromParcel(parcelOf(PaymentTransactionState("9.99", "pl", null))))
        while (events.size < 2 && System.nanoTime() < deadline) Thread.sleep(10)
        stopSdk()

        assertEquals(
            listOf("Login", "Payment", "Abort", "Reversal", "BalanceInquiry", "Diagnosis", "TransactionStatus",
                "CardAcquisition", "Admin", "Reconciliation", null, "Logout"),
            server.received.map { Regex("MessageCategory=\"(\\w+)\"").find(it)?.groupValues?.get(1) }
        )
        assertEquals(
            setOf("SuccessRetailerLoginResponse", "SuccessRetailerPaymentResponse", "ErrorRetailerPaymentResponse",
                "SuccessRetailerReversalResponse", "EmptyUnexpectedBalanceInquiryResponse", "SuccessRetailerDiagnosisResponse",
                "SuccessRetailerTransactionStatusResponse", "SuccessRetailerAcquisitionResponse", "SuccessRetailerAdminResponse",
                "SuccessRetailerReconciliationResponse", "SuccessRetailerLogoutResponse"),
            seen.filterIsInstance<RetailerResponse>().map { it.javaClass.simpleName }.toSet()
        )
        // The bypass text goes out and comes back unchanged, through the interceptor both ways.
        assertEquals(listOf("PING", "PING"), seen.filterIsInstance<BypassRetailerMessage>().map { it.unknownRawMessage })
        assertEquals(Event.IpcConnectionTimeoutEvent, events.filterIsInstance<ObservableEvent.ServerEvent>().single().event)
        val state = events.filterIsInstance<ObservableEvent.TransactionStateChanged>().single().state as PaymentTransactionState
        assertEquals("9.99" to "pl", state.amount to state.language)
    }

    // The payment app answers from the payments it holds: reversal, status, reconciliation.
    @Test
    fun paymentAppAnswersFromThePaymentsItHolds() {
        bindPaymentApp()
        val seen = CopyOnWriteArrayList<RetailerResponse>()
        val messenger = startSdk(
            RuntimeEnvironment.getApplication(),
            SDKConfiguration(SDKConfiguration.ClientApplicationInfo("Till", "pl.example.till"),
                ConnectionConfig("pl.example.payment", "pl.example.PAYMENT", 5000, ReconnectionPolicy.RESET)),
            ClientInterceptor { if (it is RetailerResponse) seen += it; Result.success(it) },
            listOf(RetailerConfiguration(saleID = "POS1")), EventObserver { }
        )
        fun call(request: suspend Client.() -> Unit): RetailerResponse {
            val count = seen.size
            thread { runBlocking { messenger.request() } }
            idleUntil { seen.size > count }
            return seen.last()
        }
        fun pay(amount: String) = call { sendPaymentRequest(RegularPaymentRequestMessageArguments(transactionID = amount,
            paymentAmounts = PaymentAmounts("PLN", BigDecimal(amount)))) } as SuccessRetailerPaymentResponse
        fun reverse(id: String) = call { sendReversalRequest("REF", id, TransactionAmountsData(currency = "PLN")) }

        pay("9.99")
        val second = pay("20.00").poiData.poiTransactionId.transactionId
        assertTrue(reverse("99") is ErrorRetailerReversalResponse)
        assertEquals(BigDecimal("20.00"), (reverse(second) as SuccessRetailerReversalResponse).reversedAmount)
        assertTrue(reverse(second) is ErrorRetailerReversalResponse)
        val status = call { sendTransactionStatusRequest(MessageReference(messageCategory = "Payment", saleId = "POS1")) }
        assertEquals(second, (status as SuccessRetailerTransactionStatusResponse).repeatedMessageResponse!!.paymentResponse!!.poiData.poiTransactionId.transactionId)
        val totals = call { sendReconciliationRequest(ReconciliationRequestMessageArguments(RTRReconciliationType.LOCAL)) } as SuccessRetailerReconciliationResponse
        assertEquals(listOf(RetailerTransactionTotals("Card")) to "PLN 1 9.99", totals.transactionTotals to totals.additionalResponse)
        stopSdk()
    }

    // The payment app's service binds with no binder: each request binds, fails and reconnects in
    // vain, and none of these attempts may leave a thread running.
    @Test
    fun failedReconnectsLeaveNoThreadBehind() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            Intent("pl.example.PAYMENT").setPackage("pl.example.payment"), ComponentName("pl.example.payment", "PaymentService"), null
        )
        val messenger = startSdk(
            RuntimeEnvironment.getApplication(),
            SDKConfiguration(SDKConfiguration.ClientApplicationInfo("Till", "pl.example.till"),
                ConnectionConfig("pl.example.payment", "pl.example.PAYMENT", 500, ReconnectionPolicy.RECONNECT(500, 2))),
            ClientInterceptor { Result.success(it) }, listOf(RetailerConfiguration(saleID = "POS1")), EventObserver { }
        )
        fun executorThreads() = Thread.getAllStackTraces().keys.count { it.name.startsWith("pool-") }
        val before = executorThreads()
        repeat(3) {
            val caller = thread { runBlocking { messenger.sendLoginRequest() } }
            idleUntil { !caller.isAlive }
        }
        // The binds and retries end within their 500 ms timeouts. The reconnect loop keeps one
        // thread; the binds keep none.
        val end = System.nanoTime() + 3_000_000_000
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        stopSdk()
        assertTrue(executorThreads() - before <= 1)
    }

    private fun bindPaymentApp() = NexoServerStandIn().also {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            Intent("pl.example.PAYMENT").setPackage("pl.example.payment"),
            ComponentName("pl.example.payment", "PaymentService"), it
        )
    }

    // The service connection is reported on the main looper, which this thread runs.
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.nanoTime() + 20_000_000_000
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    private lateinit var sdk: ClientSDK

    private fun startSdk(
        context: Context, configuration: SDKConfiguration, interceptor: ClientInterceptor,
        protocols: List<ProtocolConfiguration>, eventObserver: EventObserver
    ): Client {
        ZoneId.systemDefault()
        sdk = ClientSDK.createNewInstance(context, configuration, interceptor, protocols, eventObserver)
        return sdk.messenger
    }

    private fun stopSdk() = sdk.onStop()

    private fun parcelOf(state: IPCTransactionState) = Parcel.obtain().apply { state.writeToParcel(this, 0); setDataPosition(0) }

    private val koin = IsolatedKoinContext.koinApp.koin
    private val modules = listOf(coreModule, aidlIPCCommunicationModule, messageProcessingModule, flavorSpecificMessageTransformationModule)
}
