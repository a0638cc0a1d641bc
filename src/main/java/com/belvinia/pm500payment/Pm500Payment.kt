/*
 * Wraps a Comm payment connection behind a Listener-based interface. The constructor builds the
 * Comm with the language id and a callback object, and the public methods forward calls to it,
 * turning decimal amounts into whole hundredths first. Events coming back through the callback are
 * logged and relayed to whichever Listener setListener stored; until one is set they are only
 * logged.
 */
package com.belvinia.pm500payment

import android.app.Activity
import android.content.Context
import android.util.Log
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener
import kotlin.math.roundToInt

class Pm500Payment(context: Context, languageId: String) {

    /**
     * Receives the relayed events; each method matches one callback below, and any extra callback
     * arguments are dropped.
     */
    interface Listener {
        fun onInitializeFailed(message: String)
        fun onPaymentAppCannotConnect(message: String)
        fun onDisplayText(displayText: String)
        fun onPrintText(printText: String)
        fun onTransactionComplete(referenceId : String)
        fun onTransactionFailed(errorMessage : String)
        fun onError(errorMessage : String)
        fun onTerminalReady()
    }

    /**
     * Reassigning this does not reach Comm, which keeps the context given at construction or later
     * through setActivityContext.
     */
    var context: Context = context

    private var mListener: Listener? = null
    private val LOG_TAG: String = "Pm500Payment"

    private val connectionProtocolCallback = object : IConnectionProtocolCallback {
        override fun trxComplete(trxType: Int, referenceId: String, responseCode: Byte) {

        }

        override fun SaveOrDeleteLastTender(saveTender: Boolean) {
        }

        // Answers by calling connect, which asks Comm to connect again.
        override fun connectCallback() {
            connect()
        }

        // A disconnect is reported to the listener as an initialization failure with a fixed
        // message.
        override fun disconnectCallback() {

            Log.d(LOG_TAG, "Payment app disconnected")
            mListener?.onInitializeFailed("Payment app disconnected")
        }

        override fun cannotConnectCallback(message: String) {

            Log.d(LOG_TAG, "Cannot connect to payment app")
            mListener?.onPaymentAppCannotConnect(message)
        }

        override fun displayTextCallback(displayText: String) {

            Log.d(LOG_TAG, "Display: $displayText")
            mListener?.onDisplayText(displayText)
        }

        // isCopy is not passed on, so copies and originals reach onPrintText alike.
        override fun printerTextCallback(printerText: String, isCopy: Boolean) {

            Log.d(LOG_TAG, "Print: $printerText")
            mListener?.onPrintText(printerText)
        }

        // trxAmount is dropped; the listener gets only the reference id.
        override fun trxComplete(refId: String, trxAmount: Int) {

            Log.d(LOG_TAG, "TrxStatus:  completed, refId: ${refId}")
            mListener?.onTransactionComplete(refId)
        }

        override fun trxFailed(message: String) {

            Log.d(LOG_TAG, "TrxStatus: ${message}")
            mListener?.onTransactionFailed(message)
        }

        // errCode is dropped; the listener sees only the message.
        override fun onErrorCallback(errCode: Int, errMessage: String) {

            Log.d(LOG_TAG, "Error: $errMessage")
            mListener?.onError(errMessage)
        }

        override fun startKeyboardInputCallBack(amount: Int, listener: KeyboardInputListener) {

        }

        override fun onTerminalConnectStarted(reload: Boolean) {

        }

        override fun onTerminalReady() {

            Log.d(LOG_TAG, "Terminal Ready")
            mListener?.onTerminalReady()
        }
    }

    private var mComm: Comm? = null

    init {
        mComm = Comm(context, languageId, connectionProtocolCallback)
    }

    fun close() {
        Log.d(LOG_TAG, "Closing ..")
        mComm?.close()
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    fun setup() {
        mComm?.setup()
    }

    fun setActivityContext(context: Activity){
        mComm?.setContext(context)
    }
    fun connect(){
        mComm?.connect()
    }

    /**
     * Amounts go to Comm as whole hundredths, rounded rather than truncated because a double
     * product may land just under a whole number; 19.99 becomes 1999 and 12.5 becomes 1250. A NaN
     * amount makes roundToInt throw.
     */
    fun payment(amount: Double){
        val pAmount = (amount * 100).roundToInt()
        mComm?.purchase(pAmount);
    }

    fun cancel(){
        mComm?.cancel();
    }

    /**
     * Same hundredths conversion as payment, passed to returnOfGoods.
     */
    fun refund(amount: Double){
        val pAmount = (amount * 100).roundToInt()
        mComm?.returnOfGoods(pAmount);
    }

    fun reversal(amount: Double){
        val pAmount = (amount * 100).roundToInt()
        mComm?.reversal(pAmount);
    }

    fun administration(admCode: Int){
        mComm?.administration(admCode);
    }

}
