package com.belvinia.pm500payment

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import pl.jaldevan.client.core.Client
import pl.jaldevan.client.core.configuration.SDKConfiguration
import pl.jaldevan.client.core.ipc.manager.connection.config.ConnectionConfig
import pl.jaldevan.client.core.ipc.manager.connection.config.ReconnectionPolicy
import pl.jaldevan.client.sdk.ClientSDK
import pl.jaldevan.client.sdk.communication.processor.EventObserver
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent
import pl.jaldevan.client.sdk.interceptor.ClientInterceptor
import pl.jaldevan.nexo.retailerapi.RTRReconciliationType
import pl.jaldevan.protocol.converter.utls.RetailerAdminExtension
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.factory.RetailerMessageArguments.PaymentRequestMessageArguments.RegularPaymentRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.ReconciliationRequestMessageArguments
import pl.jaldevan.retailer.factory.RetailerMessageArguments.ReversalRequestMessageArguments.TransactionAmountsData
import pl.jaldevan.retailer.message.payment.PaymentType
import pl.jaldevan.retailer.message.response.admin.ErrorRetailerAdminResponse
import pl.jaldevan.retailer.message.response.ErrorRetailerLoginResponse
import pl.jaldevan.retailer.message.response.ErrorRetailerPaymentResponse
import pl.jaldevan.retailer.message.response.ErrorRetailerReconciliationResponse
import pl.jaldevan.retailer.message.response.ErrorRetailerReversalResponse
import pl.jaldevan.retailer.message.response.admin.SuccessRetailerAdminResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerLoginResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerPaymentResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerReconciliationResponse
import pl.jaldevan.retailer.message.response.SuccessRetailerReversalResponse
import pl.jaldevan.util.domain.payment.PaymentAmounts

import java.math.BigDecimal

/**
 * Talks to the PM500 payment app (com.marketpay.pos.pm) through the retailer client SDK: login on
 * connect, payment, refund, reversal of the last payment, abort, reconciliation (day close) and
 * the app-update admin request (52). Amounts are Ints in hundredths.
 */
class ConnectionProtocol(context: Context, languageId: String) {
    private val TAG = "Pm500Protocol"
    private val context: Context = context.applicationContext
    private val resources: Resources = context.resources
    private val language = languageId.uppercase()
    private var callback: IConnectionProtocolCallback? = null
    private var activityContext: Activity? = null
    private var sdk: ClientSDK? = null
    private var messenger: Client? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var transactionNumber = 0

    fun setup(connectionProtocolCallback: IConnectionProtocolCallback) {
        callback = connectionProtocolCallback
    }

    fun setActivityContext(context: Activity) {
        activityContext = context
    }

    /**
     * Binds the payment app's service (once) and logs in; the login answer makes the terminal ready.
     */
    fun connect() {
        if (sdk == null) {
            sdk = ClientSDK.createNewInstance(
                context,
                SDKConfiguration(
                    SDKConfiguration.ClientApplicationInfo(context.packageName, context.packageName),
                    ConnectionConfig(PAYMENT_APP_PACKAGE, SERVICE_ACTION, 10000, ReconnectionPolicy.RESET)
                ),
                ClientInterceptor { message -> onMessage(message); Result.success(message) },
                listOf(RetailerConfiguration(saleID = SALE_ID, operatorLanguage = language)),
                EventObserver { event ->
                    // the payment app hands the screen back when it has done with the card
                    if (event is ObservableEvent.TransactionStateChanged) {
                        activityContext?.let { bringToForeground(it::class) }
                    }
                }
            )
            messenger = sdk!!.messenger
        }
        send { sendLoginRequest() }
    }

    fun close() {
        sdk?.onStop()
        sdk = null
        messenger = null
    }

    fun purchase(amount: Int, vatAmount: Int) {
        send { sendPaymentRequest(RegularPaymentRequestMessageArguments(transactionID = nextTransactionId(), paymentAmounts = amounts(amount))) }
    }

    fun cancel() {
        send { sendAbortRequest() }
    }

    /**
     * Reverses the last approved payment, by the POI transaction id the app gave it.
     */
    fun reversal(amount: Int) {
        val poiTransactionId = prefs().getConfigStringValue(Pm500PaymentService.POI_TRANSACTION_ID, "")
        if (poiTransactionId.isEmpty()) {
            callback?.trxFailed(resources.getString(R.string.Msg_Transaction_Failed))
            return
        }
        send {
            sendReversalRequest(SALE_ID, poiTransactionId,
                TransactionAmountsData(reversedAmount = BigDecimal.valueOf(amount.toLong(), 2), currency = CURRENCY))
        }
    }

    fun returnOfGoods(amount: Int) {
        send {
            sendPaymentRequest(RegularPaymentRequestMessageArguments(transactionID = nextTransactionId(),
                paymentAmounts = amounts(amount), paymentType = PaymentType.REFUND))
        }
    }

    /**
     * 48 closes the day (reconciliation with the host), 52 asks the app to update itself; the EFT
     * reports (50, 51) are not offered.
     */
    fun administration(admCode: Int) {
        when (admCode) {
            48 -> send { sendReconciliationRequest(ReconciliationRequestMessageArguments(RTRReconciliationType.LOCAL_AND_HOST)) }
            52 -> send { sendAdminRequest(RetailerAdminExtension(ADMIN_UPDATE_APP, 60)) }
            else -> callback?.onErrorCallback(-1, resources.getString(R.string.Msg_Eft_Report_Not_Implemented))
        }
    }

    private fun send(request: suspend Client.() -> Unit) {
        val m = messenger
        if (m == null) {
            callback?.cannotConnectCallback(resources.getString(R.string.Msg_payment_app_cannot_connect))
            return
        }
        scope.launch {
            try {
                m.request()
            } catch (e: Exception) {
                Log.d(TAG, "Request failed: " + e.message)
                callback?.onErrorCallback(-1, resources.getString(R.string.Msg_payment_app_cannot_connect))
            }
        }
    }

    private fun onMessage(message: DomainMessage) {
        Log.d(TAG, "Message: " + message.javaClass.simpleName)
        val cb = callback ?: return
        when (message) {
            is SuccessRetailerLoginResponse -> cb.onTerminalReady()
            is ErrorRetailerLoginResponse -> cb.cannotConnectCallback(resources.getString(R.string.Msg_payment_app_cannot_connect))
            is SuccessRetailerPaymentResponse -> {
                val poiTransactionId = message.poiData.poiTransactionId.transactionId
                prefs().setConfigValue(Pm500PaymentService.POI_TRANSACTION_ID, poiTransactionId)
                message.paymentReceipt?.forEach { receipt ->
                    receipt.outputContent.text?.let { cb.printerTextCallback(it.joinToString("\n"), false) }
                }
                cb.trxComplete(poiTransactionId, 0)
            }
            is ErrorRetailerPaymentResponse -> cb.trxFailed(declineText(message.additionalExceptionInfo))
            is SuccessRetailerReversalResponse -> {
                prefs().setConfigValue(Pm500PaymentService.POI_TRANSACTION_ID, "")
                cb.trxComplete(message.poiData?.poiTransactionId?.transactionId ?: "", 0)
            }
            is ErrorRetailerReversalResponse -> cb.trxFailed(resources.getString(R.string.Msg_Transaction_Failed))
            is SuccessRetailerReconciliationResponse, is SuccessRetailerAdminResponse -> cb.trxComplete("", 0)
            is ErrorRetailerReconciliationResponse, is ErrorRetailerAdminResponse ->
                cb.trxFailed(resources.getString(R.string.Msg_Transaction_Failed))
            else -> {}
        }
    }

    /**
     * The app's error condition in the register's words.
     */
    private fun declineText(errorCondition: String?): String {
        return when (errorCondition) {
            "Aborted" -> resources.getString(R.string.Msg_Transaction_Cancelled)
            "Refusal" -> resources.getString(R.string.Msg_Transaction_Declined)
            else -> resources.getString(R.string.Msg_Transaction_Failed)
        }
    }

    private fun amounts(amount: Int) = PaymentAmounts(CURRENCY, BigDecimal.valueOf(amount.toLong(), 2))

    private fun nextTransactionId(): String = (++transactionNumber).toString()

    private fun prefs() = SharedPreferencesAccess(context, Pm500PaymentService.MARKETPOS_PAYMENT)

    companion object {
        const val PAYMENT_APP_PACKAGE = "com.marketpay.pos.pm"
        const val SERVICE_ACTION = "$PAYMENT_APP_PACKAGE.NEXO_SERVICE"
        const val SALE_ID = "miniPOS"
        const val CURRENCY = "EUR"
        const val ADMIN_UPDATE_APP = "UpdateApplication"
    }
}
