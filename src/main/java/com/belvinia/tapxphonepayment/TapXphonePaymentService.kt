/*
 * Bridges a host payment service to a TapXphonePayment terminal that works through an external
 * payment app launched by intent. The host passes in a terminal, an activity and a result launcher
 * through setTerminal or setActivityContext, which run setup and then schedule a connect on the
 * service's Handler. The app's reply comes back through onActivityResult, which turns status codes
 * and intent_result codes into the terminal callbacks below. Purchases, reversals, refunds and
 * administrative operations go through performTransaction, which keeps a transaction in
 * mCurrentTransaction until onTerminalReady can post it. mStatus, mCurrentTransaction and the
 * terminal's initialized flag are shared by all these paths, and outcomes reach the host through
 * mListener cast to EmbeddedTerminalListener.
 */
package com.belvinia.tapxphonepayment

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.belvinia.androidlib.CommonFunctions.Format
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener
import com.belvinia.androidlib.Json.JSONResponseReader
import com.belvinia.androidlib.services.EmbeddedTerminalListener
import com.belvinia.androidlib.services.PaymentService
import com.belvinia.androidlib.ui.Toaster
import com.belvinia.tapxphonepayment.transaction.Administration
import com.belvinia.tapxphonepayment.transaction.Purchase
import com.belvinia.tapxphonepayment.transaction.Refund
import com.belvinia.tapxphonepayment.transaction.Reversal
import com.belvinia.tapxphonepayment.transaction.Transaction
import org.json.JSONObject

/**
 * Also receives the terminal's callbacks as its TapXphonePayment.Listener, and publishes its
 * single instance through the companion object when created.
 */
class TapXphonePaymentService : PaymentService(), TapXphonePayment.Listener {
    private var mTerminal: TapXphonePayment? = null

    private var activityContext: Activity? = null
    private var intentLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Control characters used in the receipt text built by onPrintText: LF ends each line, SO
     * closes the first copy and FF closes the second.
     */
    val LF = '\n'
    val SO = '\u000e'
    val FF = '\u000c'

    /**
     * Transaction waiting for the terminal to become ready; it is cleared once it is run or
     * posted, or when a failure drops it.
     */
    private var mCurrentTransaction: Transaction? = null
    private var mTransactionCompleted = false

    /**
     * States: idle before connecting or after a failed connect, initialize while connecting,
     * setupRequired after the app asks for device setup, terminalReady between transactions, and
     * inTransaction while one runs.
     */
    enum class Status {
        idle, initialize, setupRequired, terminalReady, inTransaction
    }

    private val LOG_TAG = "TapXphonePaymentService"
    private val mHandler = Handler()
    /**
     * Posted 200 ms after a transaction is requested while the terminal is initialized but not
     * ready, and reported as an initialization failure; stop removes it if it is still pending.
     */
    private val mTimeOutRunnable = Runnable {
        onOperationFailed(getString(R.string.Message_Initializing_Failed))
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Log.d(LOG_TAG, "onCreate")
    }

    override fun onDestroy() {
        Log.d(LOG_TAG, "onDestroy")
        stop()
        super.onDestroy()
    }

    /**
     * Cancels a pending timeout and drops any waiting transaction before closing the terminal;
     * mStatus is left as it is.
     */
    fun stop() {
        Log.d(LOG_TAG, "stop")
        mHandler.removeCallbacks(mTimeOutRunnable)
        mCurrentTransaction = null
        mTerminal?.close()
    }

    private var mStatus = Status.idle
    private var mKeyboardInputListener: KeyboardInputListener? = null

    /**
     * Requires a non-null terminal, because this service is registered as its listener at once.
     * Setup and the delayed connect only happen when a launcher is supplied; otherwise they wait
     * for setActivityContext.
     */
    fun setTerminal(terminal: TapXphonePayment?, context: Activity?, launcher: ActivityResultLauncher<Intent>?) {
        mTerminal = terminal
        mTerminal!!.setListener(this)
        activityContext = context
        intentLauncher = launcher

        if (intentLauncher != null) {
            mTerminal!!.setup(activityContext!!, intentLauncher!!)
            mStatus = Status.idle
            mHandler.postDelayed(mInitialize, 200)
        }
    }

    /**
     * After this, transaction requests report "Terminal not connected".
     */
    fun closeTerminal(){
        stop()
        mTerminal = null
    }

    /**
     * Always replaces the activity, but only the first non-null launcher triggers terminal setup
     * and the delayed connect; later launchers are ignored while one is held. mTerminal must
     * already be set when that happens.
     */
    fun setActivityContext(context: Activity,launcher: ActivityResultLauncher<Intent>?) {
        activityContext = context
        if (intentLauncher == null) {
            intentLauncher = launcher
            if (intentLauncher != null) {
                mTerminal!!.setup(activityContext!!, intentLauncher!!)
                mStatus = Status.idle
                mHandler.postDelayed(mInitialize, 200)
            }
        }
    }

    /**
     * Type of the running transaction, which onTransactionComplete reads to decide what to report;
     * it stays unknown until a transaction starts.
     */
    private var mCurrentTransactionType = Transaction.TransactionType.unknown

    /**
     * Moves to initialize and asks the terminal to connect; the outcome arrives later in
     * onActivityResult. If connect throws, the error goes to onInitializeFailed, with a generic
     * message when the exception has none.
     */
    private val mInitialize = Runnable {
        Log.d(LOG_TAG, "Initialize ")
        mStatus = Status.initialize
        try {
            mTerminal!!.connect()
        } catch (e: Exception) {
            onInitializeFailed(e.message ?: getString(R.string.Message_Initializing_Failed))
        }
    }

    /**
     * Example: if the terminal is not initialized, a purchase is stored and mInitialize is posted,
     * and once the app reports status 3, onTerminalReady posts the stored purchase. If the
     * terminal is initialized but in setupRequired, the timeout failure is posted instead, and the
     * purchase stays stored, so a later onTerminalReady still posts it.
     */
    private fun performTransaction(transaction: Transaction) {
        mTransactionCompleted = false
        // Unless one is running, the transaction is stored before the checks so that
        // onTerminalReady can run it once initialization finishes.
        if (mStatus != Status.inTransaction) {
            mCurrentTransactionType = Transaction.TransactionType.unknown
            mCurrentTransaction = transaction
        }
        // Without a terminal, the failure is reported 200 ms later and not inside the caller's
        // stack.
        if (mTerminal == null) {
            mHandler.postDelayed(Runnable {
                if (mListener != null) {
                    (mListener as EmbeddedTerminalListener).onOperationFailed("Terminal not connected")
                }
            }, 200)
            return
        }
        try {
            if (!mTerminal!!.initialized) {
                Log.d(LOG_TAG, "Not initialized")
                mHandler.post(mInitialize)
            } else if (mStatus != Status.terminalReady) {
                Log.d(LOG_TAG, "Terminal not ready")
                mHandler.postDelayed(mTimeOutRunnable, 200)
            } else {
                // Runs directly on the calling thread and clears the stored copy, so that
                // onTerminalReady cannot run it a second time.
                mStatus = Status.inTransaction
                mCurrentTransactionType = transaction.transactionType
                mCurrentTransaction = null
                transaction.run()
            }
        } catch (e: Exception) {
            Log.d(LOG_TAG, "performTransaction failed : " + e.message)
            // Exceptions from the checks or from run are reported after the same 200 ms delay;
            // mStatus is not changed here.
            mHandler.postDelayed(Runnable {
                if (mListener != null) {
                    (mListener as EmbeddedTerminalListener).onOperationFailed(e.message)
                }
            }, 200)
            e.printStackTrace()
        }
    }

    /**
     * Marks the terminal as not initialized, so the next transaction request goes back through
     * mInitialize. It then asks the terminal to run device setup 200 ms later and tells the host
     * that the app is connected.
     */
    fun onDeviceSetupRequired(message: String?) {
        Log.d(LOG_TAG, "Setup Required: $message")
        mStatus = Status.setupRequired
        mTerminal!!.initialized = false

        //call setup
        mHandler.postDelayed(Runnable {
            mTerminal?.setupDevice()
        }, 200)

        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onPaymentAppConnected()
        }
    }

    fun unlinkDevice() {
         // Shows a toast and asks the terminal to unlink, both 200 ms later on the handler.
         mHandler.postDelayed(Runnable {

            Toaster.ShowLong(activityContext,"TapXPhone Terminal unlink started...")
            mTerminal?.unlinkDevice()

        }, 200)

    }

    fun relinkDevice() {
        // Asks for a terminal id in a dialog on the current activity and passes it to the terminal
        // only when it is confirmed with OK.
        val dialog =  TerminalIdDialogFragment()
        dialog.setListener { dialog, isOk ->
            if(isOk) {
                mTerminal?.relinkDevice(dialog.getTerminalId())
                Toaster.ShowLong(activityContext,"TapXPhone Terminal relink started...")
            }
        }
        dialog.show(activityContext?.getFragmentManager(), "TID dialog")
    }

    /**
     * With RESULT_OK and data, the merchant device id is stored on the terminal first. A status
     * code that arrives while the terminal is not initialized is handled as a link report; any
     * other reply is a transaction or setup outcome keyed by intent_result. Branches that pass
     * control to another callback return early, and the rest set message and fall through to the
     * shared failure report at the end.
     */
    fun onActivityResult(result: ActivityResult) {

        //handle payment response
        var result_code = result.resultCode
        var data = result.data
        var status_code: Int
        var message: String? = ""
        var merchantDeviceId: String? = ""
        var reference_id: String? = null
        var deviceId: String? = ""

        //if no data merchant id comes blank from this response
        if (result_code == Activity.RESULT_OK && data != null) {
            //extract data from the response
            merchantDeviceId =  data.getStringExtra("merchant_device_id")
            deviceId =  merchantDeviceId
            mTerminal?.setMerchantDeviceId(merchantDeviceId)
            status_code = data.getIntExtra("merchant_device_status_code", -1)
            Log.d(LOG_TAG, "Status: $status_code Initialized: ${mTerminal!!.initialized}")
            // Example: status 3 before initialization calls onTerminalReady, which posts any
            // waiting transaction; the same code after initialization goes on to the intent_result
            // branch.
            if (status_code != -1 && !mTerminal!!.initialized) {
                message = data.getStringExtra("server_message")
                when (status_code) {

                    // requires setup
                    1, 2 -> {
                        onDeviceSetupRequired(message)
                        Toaster.ShowLong(activityContext,"TapXPhone payment: $message")
                        return
                    }

                    // device is ready and fully initialized
                    3 -> {
                        onTerminalReady()
                        Toaster.ShowLong(activityContext,"TapXPhone payment: $message")
                        return
                    }
                    // Handled the same way as 1 and 2.
                    7, 8 -> {
                        message = data.getStringExtra("server_message")
                        onDeviceSetupRequired(message)
                        Toaster.ShowLong(activityContext,"TapXPhone payment: $message")
                        return
                    }

                    // initialization failed, "message" holds the reason
                    else -> {

                        // A status code without a server message only shows the toast, and no
                        // failure callback is made.
                        if (message != null) {
                                onInitializeFailed(message)
                        }
                        Toaster.ShowLong(activityContext,"TapXPhone payment error, status: $status_code, message: $message \n merchant_device_id: $deviceId")
                        return
                    }
                }

            } else {

                //get intent result code from the response
                val intent_result = data.getStringExtra("intent_result")
                // Each mapped code becomes a localized message, and a missing or empty
                // intent_result becomes "Unknown Error".
                message = if (intent_result == null || intent_result.isEmpty()) {
                    "Unknown Error"
                } else {
                    when (intent_result) {
                        "INTENT-512" -> getString(R.string.Message_Device_Blocked)
                        "INTENT-900" -> {
                            // Removes tag-like runs from the server text, so "<b>Declined</b>"
                            // becomes "Declined"; the stripped string is this branch's value.
                            message = data.getStringExtra("server_message").toString()
                            message.replace("<.*?>".toRegex(), "")
                        }
                        "INTENT-903" -> getString(R.string.Message_Invalid_Merchant_Id)
                        "INTENT-904" -> getString(R.string.Message_Network_Error)
                        "INTENT-905" -> getString(R.string.Message_Invalid_Transaction_Type)
                        "INTENT-907" -> getString(R.string.Message_Invalid_Amount)
                        "INTENT-908" -> getString(R.string.Message_Device_Not_Trusted)
                        "INTENT-909" -> {
                            // Setup is finished here: the device id read above is applied again
                            // and the terminal is reported ready, not failed.
                            mTerminal?.setMerchantDeviceId(deviceId)
                            Toaster.ShowLong(activityContext,"TapXPhone terminal setup completed.")
                            onTerminalReady()
                            return
                        }
                        "INTENT-910" -> {
                            // Fails the running transaction first, which resets mStatus and drops
                            // the stored transaction, and then starts device setup again.
                            message = getString(R.string.Message_Requires_Device_Setup)
                            onTransactionFailed(message!!)
                            onDeviceSetupRequired(message)
                            return

                        }
                        "INTENT-911" -> getString(R.string.Message_Developer_Mode_Detected)
                        "INTENT-919" -> getString(R.string.Message_Card_Reading_Error)
                        "INTENT-920" -> getString(R.string.Message_Transaction_Declined_By_Server)
                        "INTENT-950" -> getString(R.string.Message_No_Internet_Connection)
                        "INTENT-956" -> getString(R.string.Message_General_Software_Error)
                        "INTENT-958" -> getString(R.string.Message_Init_Required)
                        "INTENT-961" -> getString(R.string.Message_Init_Required)
                        "INTENT-962" -> getString(R.string.Message_Blocked_Security_Reason)
                        "INTENT-963" -> getString(R.string.Message_Server_Response_Error)
                        "INTENT-968" -> getString(R.string.Message_Transaction_Timed_Out)
                        "INTENT-969" -> getString(R.string.Message_Nfc_Error)
                        "INTENT-999" -> {
                            // Strips tags in the same way as INTENT-900.
                            message = data.getStringExtra("server_message").toString()
                            message.replace("<.*?>".toRegex(), "")
                        }


                        "INTENT-0" -> {
                            // A successful payment. The receipt JSON must carry trxid and rrn,
                            // because getString throws when a key is missing. The receipt is
                            // printed before completion is reported with the rrn as reference id,
                            // and an empty receipt falls back to "Unknown Error".
                            val pmt_receipt = data.getStringExtra("trn_receipt")
                            if (pmt_receipt == null || pmt_receipt.isEmpty()) {
                                "Unknown Error"
                            } else {

                                val receipt: JSONObject =
                                    JSONResponseReader.parseReceivedData(pmt_receipt)
                                mTerminal?.setLastTransactionId(receipt.getString("trxid"))
                                onPrintText(pmt_receipt)
                                reference_id = receipt.getString("rrn")
                                onTransactionComplete(reference_id)

                                return
                            }
                        }
                        else -> {
                            // unmapped codes are reported as received
                            intent_result
                        }
                    }
                }

            }
        } else {
            // Cancelled results, and results without data, end up here.
            message = "No Response from Payment App"
        }
        // Shared failure report for every branch that did not return early.
        if (message != null) {
            Toaster.ShowLong(activityContext,"TapXPhone payment error, merchant_device_id: $deviceId \n message: $message")
            onTransactionFailed(message.toString())
        }
    }

    /**
     * The transaction objects are built with the current mTerminal, which may be null;
     * performTransaction then reports "Terminal not connected".
     */
    fun payment(amount: Double) {
        performTransaction(Purchase(mTerminal, amount))
    }

    fun reversal(amount: Double) {
        performTransaction(Reversal(mTerminal, amount))
    }

    fun refund(amount: Double) {
        performTransaction(Refund(mTerminal, amount))
    }

    fun administration(admCode: Int) {
        performTransaction(Administration(mTerminal, admCode))
    }

    /**
     * Marks the terminal initialized and, unless a transaction is already running, ready. A
     * waiting transaction is switched to inTransaction and cleared before it runs 200 ms later, so
     * a second ready report cannot post it again.
     */
    override fun onTerminalReady() {
        Log.d(LOG_TAG, "Terminal Ready")
        mTerminal!!.initialized = true

        //run current transaction... (a second link's ready report leaves one under way running)
        if (mStatus != Status.inTransaction) mStatus = Status.terminalReady
        if (mCurrentTransaction != null) {
            mCurrentTransactionType = mCurrentTransaction!!.transactionType
            mStatus = Status.inTransaction
            mHandler.postDelayed(mCurrentTransaction!!, 200)
            mCurrentTransaction = null
        }
        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onPaymentAppConnected()
        }
    }

    /**
     * Display text is dropped until the terminal is initialized.
     */
    override fun onDisplayText(displayText: String) {
        if (mListener != null && mTerminal!!.initialized) {
            (mListener as EmbeddedTerminalListener).onDisplayText(displayText)
        }
    }

    /**
     * Prefixes every non-space character with the 0x1F control character and leaves spaces alone,
     * so "ab c" becomes 0x1F a 0x1F b, a space, then 0x1F c.
     */
    private fun printInBold(str: String): StringBuilder {
        val sb = StringBuilder()
        val chars = str.toCharArray()
        for (c in chars) {
            if (c != ' ') {
                val t = charArrayOf((0x1F).toChar(), c)
                sb.append(String(t))
            } else {
                sb.append(c)
            }
        }
        return sb
    }

    /**
     * Builds two print jobs from the receipt JSON that share one body: the first ends with SO, and
     * the second adds the must-be-stored line and ends with FF. Each is passed to
     * Format.FormatTextByWidth with width 32 and sent to the host in that order. Every key read
     * with getString must be present; only applbl is optional.
     */
    override fun onPrintText(printText: String) {
        val receiptText = StringBuilder()
        val receiptText_0x0e = StringBuilder()
        val body = StringBuilder()

        val receipt: JSONObject = JSONResponseReader.parseReceivedData(printText)
        body.append(receipt.getString("pmt_dest")).append(LF)
        val storeName = receipt.getString("pmt_name")
        body.append(printInBold(storeName)).append(LF)
        body.append(getString(R.string.Message_receipt_number, receipt.getString("trxid"))).append(LF)
        body.append(getString(R.string.Message_receipt_terminal_id, receipt.getString("terminal"))).append(LF)
        body.append(getString(R.string.Message_receipt_merchant_id, receipt.getString("pmt_terminal"))).append(LF)
        body.append(getString(R.string.Message_receipt_date, receipt.getString("date_time"))).append(LF)
        if (receipt.has("applbl")) {
            body.append(getString(R.string.Message_receipt_card_type, receipt.getString("applbl"))).append(LF)
        }
        body.append(getString(R.string.Message_receipt_card_name, receipt.getString("card_mask"))).append(LF)
        body.append(getString(R.string.Message_receipt_aid, receipt.getString("aid"))).append(LF)
        body.append(getString(R.string.Message_receipt_rrn, receipt.getString("rrn"))).append(LF)
        val amount: String = getString(R.string.Message_receipt_amount_formatted, receipt.getString("amt"))
        body.append(printInBold(amount)).append(LF)
        body.append(getString(R.string.Message_receipt_autorization_number, receipt.getString("auth_code"))).append(LF)

        receiptText_0x0e.append(body)
        receiptText_0x0e.append(SO.code.toChar())
        receiptText.append(body)
        receiptText.append(getString(R.string.Message_receipt_must_be_stored)).append(LF)
        receiptText.append(FF.code.toChar())
        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth("$receiptText_0x0e", 32),
                false
            )
            (mListener as EmbeddedTerminalListener).onPrintText(Format.FormatTextByWidth("$receiptText", 32), false)
        }
    }

    /**
     * mStatus goes back to terminalReady only for an initialized terminal and otherwise stays as
     * it was. The waiting transaction is dropped in either case.
     */
    override fun onTransactionFailed(errorMessage: String) {
        if (mTerminal!!.initialized) {
            mStatus = Status.terminalReady
        }
        mCurrentTransaction = null
        onOperationFailed(errorMessage)
    }

    /**
     * Success is reported only while a transaction is marked as running: with the reference id for
     * the financial type, and with null for the administrative type. Any other type reports
     * nothing, and a completion that arrives outside inTransaction is ignored.
     */
    override fun onTransactionComplete(referenceId: String) {
        Log.d(LOG_TAG, "onTransaction Complete, reference id=$referenceId")
        if (mStatus == Status.inTransaction) {
            if (mListener != null) {
                if (mCurrentTransactionType == Transaction.TransactionType.financial) {
                    (mListener as EmbeddedTerminalListener).onOperationSuccess(referenceId, 0)
                } else if (mCurrentTransactionType == Transaction.TransactionType.administrative) {
                    (mListener as EmbeddedTerminalListener).onOperationSuccess(null, 0)
                }
            }
            mStatus = Status.terminalReady
        }
    }

    /**
     * Returns to terminalReady if the terminal is initialized and to idle if not, so the next
     * request either runs directly or reconnects.
     */
    override fun onError(errorMessage: String) {
        Log.d(LOG_TAG, "onError: $errorMessage")
        mStatus = if (mTerminal!!.initialized) Status.terminalReady else Status.idle
        onOperationFailed(errorMessage)
    }

    /**
     * Resets fully to idle, so the next transaction request starts initialization again.
     */
    override fun onInitializeFailed(message: String) {
        Log.d(LOG_TAG, "Initialize failed: $message")
        mStatus = Status.idle
        mTerminal!!.initialized = false
        mCurrentTransaction = null
        onOperationFailed(message)
    }

    /**
     * Shows the message as display text on a background thread, waits 100 ms and then reports the
     * failure with an empty string. The onPaymentAppConnected call below runs on the calling
     * thread and is not ordered with that thread's calls.
     */
    fun onOperationFailed(message: String) {
        try {
            Thread {
                try {
                    (mListener as EmbeddedTerminalListener?)?.onDisplayText(message)
                    Thread.sleep(100)
                    (mListener as EmbeddedTerminalListener?)?.onOperationFailed("")
                } finally {
                }
            }.start()
        } catch (e: Exception) {
            // If the thread cannot be started, the failure is reported directly with the message.
            e.printStackTrace()
            (mListener as EmbeddedTerminalListener?)!!.onOperationFailed(message)
        }
        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onPaymentAppConnected()
        }
    }
    /**
     * Keeps the terminal's input listener so that the host's later confirm, cancel, timeout or
     * abort calls reach it; the host receives only the maximum length.
     */
    override fun onStartKeyboardInput(maxLength: Int, listener: KeyboardInputListener) {
        mKeyboardInputListener = listener
        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onStartKeyboardInput(maxLength)
        }
    }

    /**
     * This input method and the three after it do nothing until onStartKeyboardInput has stored a
     * listener, and the listener is kept after it is used.
     */
    fun confirmInput(inputStr: String?) {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener!!.onInputRequestConfirm(inputStr)
        }
    }

    fun cancelInput() {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener!!.onKeyboardInputCancel()
        }
    }

    fun inputTimeOut() {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener!!.onKeyboardInputTimeOut()
        }
    }

    fun abortInput() {
        if (mKeyboardInputListener != null) {
            mKeyboardInputListener!!.onKeyboardInputAbort()
        }
    }

    override fun resetData() {

    }

    /**
     * instance is set in onCreate, so getInstance throws NullPointerException if it is called
     * before that.
     */
    companion object {
        private var instance: TapXphonePaymentService? = null

        fun getInstance(): TapXphonePaymentService = instance!!
    }
}
