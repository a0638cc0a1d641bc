package com.belvinia.tapxphonepayment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.Log

import androidx.activity.result.ActivityResultLauncher

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback

import java.util.Properties

/**
 * Talks to the TapXphone payment app by activity intents: each request is launched through the
 * activity's ActivityResultLauncher, and the app's answer comes back to
 * TapXphonePaymentService.onActivityResult. Amounts are Ints in hundredths.
 */
class ConnectionProtocol(context: Context, properties: Properties) {
    private val TAG = "TapXphoneProtocol"
    private val resources: Resources = context.resources

    private val merchantId: String = properties.getProperty("merchant_id", "")
    private val merchantIdType: String = properties.getProperty("merchant_id_type", "")
    private val authUrl: String = properties.getProperty("authUrl", "")
    private val paymentUrl: String = properties.getProperty("paymentUrl", "")
    private val language: String = properties.getProperty("language", "")

    var merchantDeviceId: String = ""
    var lastTransactionId: String = ""

    private var callback: IConnectionProtocolCallback? = null
    private var activityContext: Activity? = null
    private var launcher: ActivityResultLauncher<Intent>? = null

    fun setup(connectionProtocolCallback: IConnectionProtocolCallback) {
        callback = connectionProtocolCallback
    }

    fun setActivityContext(context: Activity, launcher: ActivityResultLauncher<Intent>) {
        activityContext = context
        this.launcher = launcher
    }

    /**
     * Asks the app for the device status; it answers with merchant_device_status_code.
     */
    fun connect() {
        if (!send(request(TYPE_STATUS))) {
            callback?.disconnectCallback()
        }
    }

    fun close() {
        launcher = null
        activityContext = null
    }

    fun purchase(amount: Int, vatAmount: Int) {
        sendTransaction(request(TYPE_SALE).putExtra(EXTRA_AMOUNT, amount))
    }

    /**
     * The payment app shows its own cancel button while a transaction runs; nothing is sent.
     */
    fun cancel() {
        Log.d(TAG, "Cancel Transaction")
    }

    /**
     * Voids the last transaction, by the trxid of its receipt.
     */
    fun reversal(amount: Int) {
        sendTransaction(request(TYPE_REVERSAL).putExtra(EXTRA_AMOUNT, amount).putExtra(EXTRA_TRX_ID, lastTransactionId))
    }

    fun returnOfGoods(amount: Int) {
        sendTransaction(request(TYPE_REFUND).putExtra(EXTRA_AMOUNT, amount))
    }

    /**
     * 48 closes the day in the app; the X and Z reports (50, 51) and other codes are not offered.
     */
    fun administration(admCode: Int) {
        when (admCode) {
            48 -> sendTransaction(request(TYPE_DAY_CLOSE))
            50, 51 -> callback?.onErrorCallback(-1, resources.getString(R.string.Message_Eft_Report_Not_Implemented))
            else -> callback?.onErrorCallback(-1, resources.getString(R.string.Message_Day_Close_Report_Not_Implemented))
        }
    }

    fun setupDevice() {
        send(request(TYPE_SETUP))
    }

    fun rebindDevice(terminalId: String) {
        send(request(TYPE_REBIND).putExtra(EXTRA_TERMINAL_ID, terminalId))
    }

    fun unbindDevice() {
        send(request(TYPE_UNBIND))
    }

    private fun request(type: String): Intent {
        return Intent(ACTION_REQUEST)
            .setPackage(PAYMENT_APP_PACKAGE)
            .putExtra(EXTRA_TRANSACTION_TYPE, type)
            .putExtra("merchant_id", merchantId)
            .putExtra("merchant_id_type", merchantIdType)
            .putExtra("merchant_device_id", merchantDeviceId)
            .putExtra("auth_url", authUrl)
            .putExtra("payment_url", paymentUrl)
            .putExtra("language", language)
    }

    private fun sendTransaction(intent: Intent) {
        if (!send(intent)) {
            callback?.trxFailed(resources.getString(R.string.Message_Transaction_Failed))
        }
    }

    /**
     * False when no activity was handed in or the payment app is not there.
     */
    private fun send(intent: Intent): Boolean {
        val l = launcher ?: return false
        return try {
            Log.d(TAG, "Request " + intent.getStringExtra(EXTRA_TRANSACTION_TYPE))
            l.launch(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Log.d(TAG, "Payment app not found")
            false
        }
    }

    companion object {
        const val PAYMENT_APP_PACKAGE = "by.iba.tapxphone"
        const val ACTION_REQUEST = "$PAYMENT_APP_PACKAGE.action.REQUEST"
        const val EXTRA_TRANSACTION_TYPE = "transaction_type"
        const val EXTRA_AMOUNT = "amount"
        const val EXTRA_TRX_ID = "trxid"
        const val EXTRA_TERMINAL_ID = "terminal_id"
        const val TYPE_STATUS = "STATUS"
        const val TYPE_SALE = "SALE"
        const val TYPE_REFUND = "REFUND"
        const val TYPE_REVERSAL = "REVERSAL"
        const val TYPE_DAY_CLOSE = "DAY_CLOSE"
        const val TYPE_SETUP = "SETUP"
        const val TYPE_REBIND = "REBIND"
        const val TYPE_UNBIND = "UNBIND"
    }
}
