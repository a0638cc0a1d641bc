/*
 * Facade for a consumer app: the constructor builds one Comm with an internal
 * IConnectionProtocolCallback, and that callback logs protocol events and turns them into Listener
 * calls. Commands go the other way through Comm, with Double amounts converted to Int hundredths.
 * Events go through the listener only after setListener(); before that the safe calls drop them.
 * setup() first gives the callback to the protocol and then the Activity and launcher.
 */
package com.belvinia.tapxphonepayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.activity.result.ActivityResultLauncher

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener

import java.util.Properties

import kotlin.math.roundToInt

class TapXphonePayment (context: Context, properties: Properties) {
    private val LOG_TAG = "TapXphonePayment"

    // Consumer app interface
    interface Listener {
        /**
         * Also raised when the payment app disconnects, not only when initialization fails.
         */
        fun onInitializeFailed(message: String)
        fun onTerminalReady()
        fun onDisplayText(displayText: String)
        fun onTransactionComplete(referenceId: String)
        fun onPrintText(printText: String)
        /**
         * Always follows an onDisplayText call carrying the same message.
         */
        fun onTransactionFailed(errorMessage: String)
        fun onError(errorMessage: String)
        /**
         * The KeyboardInputListener comes straight from the protocol, so the app sends its input
         * back through that object.
         */
        fun onStartKeyboardInput(maxLength: Int, listener: KeyboardInputListener)
    }

    var context: Context = context
    /**
     * Stays null until setListener(); events that arrive earlier are logged but not delivered.
     */
    private var mListener: Listener? = null
    /**
     * Assigned once in init and never cleared, so each mComm?. call below reaches Comm.
     */
    private var mComm: Comm? = null

    var initialized: Boolean = false


    /**
     * Connection protocol events
     */
    private val connectionProtocolCallback = object : IConnectionProtocolCallback {
        override fun cannotConnectCallback(message: String?) {
            TODO("Not yet implemented")
        }

        override fun onTerminalConnectStarted(needsFinishLastTransaction: Boolean) {
            // Not in use
        }

        override fun connectCallback() {
            // app connected
        }

        override fun disconnectCallback() {
            Log.d(LOG_TAG, "Payment app disconnected")
            // Any disconnect is reported with this fixed message.
            mListener?.onInitializeFailed("Payment app disconnected")
        }

        override fun onErrorCallback(errorCode: Int, errorString: String) {
            Log.d(LOG_TAG, "Error: $errorString")
            // Only the string reaches the listener; errorCode is neither logged nor forwarded.
            mListener?.onError("$errorString")
        }

        override fun onTerminalReady() {
            Log.d(LOG_TAG, "Terminal Ready")
            mListener?.onTerminalReady()
        }

        override fun displayTextCallback(displayText: String) {
            Log.d(LOG_TAG, "Display: $displayText")
            mListener?.onDisplayText("$displayText")
        }

        override fun printerTextCallback(printerText: String, hasSignature: Boolean) {
            // print data received from terminal
            Log.d(LOG_TAG, "Print: $printerText")
            // hasSignature is not forwarded.
            mListener?.onPrintText(printerText)
        }

        override fun trxFailed(error: String) {
            Log.d(LOG_TAG, "TrxStatus: $error")
            // The failure text is shown as display text first, then reported as a failure.
            mListener?.onDisplayText(error)
            mListener?.onTransactionFailed(error)
        }

        override fun SaveOrDeleteLastTender(saved: Boolean) {
            // Not in use
        }

        override fun trxComplete(issuerId: Int, referenceId: String, responseCode: Byte) {
            // Not in use
        }

        // Only this trxComplete overload notifies the app; tipAmount is dropped.
        override fun trxComplete(refId: String, tipAmount: Int) {
            Log.d(LOG_TAG, "TrxStatus:  completed, refId: $refId")
            mListener?.onTransactionComplete(refId)
        }

        override fun startKeyboardInputCallBack(maxLength: Int, listener: KeyboardInputListener) {
            // show input field to consumer
            Log.d(LOG_TAG, "Input form started")
            mListener?.onStartKeyboardInput(maxLength, listener)
        }
    }

    init {
        Comm(context, properties, connectionProtocolCallback).let {
            mComm = it
        }
    }

    fun close() {
        Log.d(LOG_TAG, "Closing ..")
        mComm?.close()
    }

    /**
     * Set listener
     */
    fun setListener(listener: Listener) {
        mListener = listener
    }

    fun setup(context: Activity, launcher: ActivityResultLauncher<Intent>) {
        // Setup Comm connection
        mComm?.setup()
        // Enable sending data to terminal from this activity context
        mComm?.setContext(context, launcher)
    }

    fun setupDevice() {
        mComm?.setupDevice()
    }

    fun relinkDevice(terminalId: String) {
        mComm?.relinkDevice(terminalId)
    }

    fun unlinkDevice() {
        mComm?.unlinkDevice()
    }

    fun setMerchantDeviceId(merchantDeviceId: String?) {
        // A null id is ignored, so any value already set on the protocol stays.
        merchantDeviceId?.let { mComm?.setMerchantDeviceId(it) }
    }

    fun setLastTransactionId(lastTransactionId: String?) {
        lastTransactionId?.let { mComm?.setLastTransactionId(it) }
    }


    /**
     * Start connecting to payment app
     */
    fun connect() {
        mComm?.connect()
    }

    /**
     * Start payment
     */
    fun payment(amount: Double) {
        // Converts to hundredths, e.g. 19.99 becomes 1999; rounding instead of truncating keeps a
        // product like 1998.9999 from becoming 1998. NaN makes roundToInt throw, and values
        // outside the Int range clamp to Int.MAX_VALUE or Int.MIN_VALUE.
        val paymentAmount = (amount * 100).roundToInt()
        mComm?.purchase(paymentAmount)
    }

    fun reversal(amount: Double) {
        val paymentAmount = (amount * 100).roundToInt()
        // Same hundredths conversion as payment().
        mComm?.reversal(paymentAmount)
    }

    fun cancel() {
        mComm?.cancel()
    }

    fun refund(amount: Double) {
        val paymentAmount = (amount * 100).roundToInt()
        // A refund is sent as a return of goods, with the same hundredths conversion.
        mComm?.returnOfGoods(paymentAmount)
    }

    fun administration(admCode: Int) {
        // The admin code is passed through unchanged.
        mComm?.administration(admCode)
    }
}
