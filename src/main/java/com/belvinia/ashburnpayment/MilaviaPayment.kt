/*
 * Gives callers a payment API that takes amounts in currency units, converts them to integer minor
 * units and forwards them through a Comm created in the constructor. Events from the payment app
 * come back through an anonymous IConnectionProtocolCallback, which logs them and passes some of
 * them on to the one registered Listener. Because every relay uses a safe call on mListener,
 * events that arrive before setListener are dropped. The usual order is: construct, setListener,
 * setup, then connect.
 */
package com.belvinia.ashburnpayment

import android.app.Activity
import android.content.Context
import android.util.Log
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener
import kotlin.math.roundToInt

class MilaviaPayment(context: Context,  languageId: String) {

    var context: Context = context

    private val LOG_TAG = "MilaviaPayment"

    private var mListener : Listener? = null

    /**
     * Handlers with empty bodies ignore their event. A disconnect is reported to the listener as
     * onInitializeFailed, not as a separate disconnect event.
     */
    private val connectionProtocolCallback = object : IConnectionProtocolCallback {
        override fun connectCallback() {
        }
        override fun disconnectCallback() {
            Log.d(LOG_TAG, "Payment app disconnected")
            mListener?.onInitializeFailed("Payment app disconnected")
        }
        override fun cannotConnectCallback(message: String?) {
            TODO("Not yet implemented")
        }
        override fun displayTextCallback(displayText: String) {
            Log.d(LOG_TAG, "Display: $displayText")
            mListener?.onDisplayText(displayText)
        }
        // Printer text is only logged. The listener never receives receipt text, and hasSignature
        // is ignored.
        override fun printerTextCallback(printerText: String, hasSignature: Boolean) {
            Log.d(LOG_TAG, "Print: $printerText")
        }
        // The tip amount is dropped, so only the reference id reaches the listener.
        override fun trxComplete(refId: String, tipAmount: Int) {
            Log.d(LOG_TAG, "TrxStatus:  completed, refId: $refId")
            mListener?.onTransactionComplete(refId)
        }
        override fun trxComplete(issuerId: Int, referenceId: String, responseCode: Byte) {
        }
        // A failure reaches the listener twice, first as display text and then as
        // onTransactionFailed with the same string.
        override fun trxFailed(error: String) {
            Log.d(LOG_TAG, "TrxStatus: $error")
            mListener?.onDisplayText(error)
            mListener?.onTransactionFailed(error)
        }
        override fun startKeyboardInputCallBack(maxLength: Int, listener: KeyboardInputListener) {
        }

        override fun onErrorCallback(errorCode: Int, errorString: String) {
            Log.d(LOG_TAG, "Error: $errorString")
            mListener?.onError(errorString)
        }

        override fun SaveOrDeleteLastTender(saved: Boolean) {
        }

        override fun onTerminalReady() {
            Log.d(LOG_TAG, "Terminal Ready")
            mListener?.onTerminalReady()
        }

        override fun onTerminalConnectStarted(needsFinishLastTransaction: Boolean) {
        }
    }

    /**
     * Assigned once in init and never reassigned here, so it is non-null for every call made after
     * construction.
     */
    private var mComm: Comm? = null

    init {
        mComm = Comm(context, connectionProtocolCallback, languageId)
    }

    fun close() {
        Log.d(LOG_TAG, "Closing ..")
        if(mComm != null){
            mComm?.close()
        }

    }

    fun setListener(listener : Listener) {
        mListener = listener
    }

    fun setup() {
        if(mComm != null){
            mComm?.setup()
        }
    }

    fun setActivityContext(context: Activity){
        if(mComm != null){
            mComm?.setContext(context)
        }
    }

    fun connect() {
        if(mComm != null){
            mComm?.connect()
        }
    }

    fun payment(amount: Double) {
        // Converts to minor units by rounding rather than truncating. For example, 0.29 * 100 is
        // 28.999999999999996 in floating point and rounds to 29, where truncation would give 28.
        // 12.34 becomes 1234.
        val newAmount   =  (amount * 100).roundToInt()
        if(mComm != null){
            mComm?.purchase(newAmount)
        }
    }

    fun reversal(operationId: String) {
        if(mComm != null){
            mComm?.reversal(operationId)
        }
    }

    fun cancel(docNumber: String) {
        if(mComm != null){
            mComm?.cancelDocument(docNumber)
        }
    }

    fun refund(amount: Double) {
        // Refunds use the same conversion to minor units before being sent as a return of goods.
        val newAmount   =  (amount * 100).roundToInt()
        if(mComm != null){
            mComm?.returnOfGoods(newAmount)
        }
    }

    fun administration(admCode: Int) {
        if(mComm != null){
            mComm?.administration(admCode)
        }
    }

    /**
     * Implemented by the caller. Each method is called only from the protocol callback above.
     * onInitializeFailed fires on a disconnect, not on a failed connection attempt.
     */
    interface Listener {
        fun onInitializeFailed(message: String)
        fun onTransactionFailed(errorMessage: String)
        fun onDisplayText(displayText: String)
        fun onTerminalReady()
        fun onTransactionComplete(referenceId: String)
        fun onError(errorMessage: String)
    }
}
