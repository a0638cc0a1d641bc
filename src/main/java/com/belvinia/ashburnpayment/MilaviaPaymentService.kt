/*
 * Drives card payments through an external payment app: requests leave as activity intents built
 * by the EFT request factory, and outcomes, display text and receipts go to an
 * EmbeddedTerminalListener. mStatus moves from idle through initialize and terminalReady to
 * inTransaction. setTerminal or start posts the initialize step, onTerminalReady runs the waiting
 * transaction, and the completion callbacks return the service to terminalReady. Answers come back
 * only through onActivityResult, where receipts are printed, the open-document queue is updated
 * and documents are closed. The queue, the last document number and the accept flag live in shared
 * preferences, so leftover documents are closed at the next start.
 */
package com.belvinia.ashburnpayment

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.belvinia.androidlib.Android.AppInfo
import com.belvinia.androidlib.CommonFunctions.Format
import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess
import com.belvinia.androidlib.services.EmbeddedTerminalListener
import com.belvinia.androidlib.services.PaymentService
import com.belvinia.androidlib.ui.Toaster
import com.belvinia.ashburnpayment.transaction.Administration
import com.belvinia.ashburnpayment.transaction.Cancel
import com.belvinia.ashburnpayment.transaction.Purchase
import com.belvinia.ashburnpayment.transaction.Refund
import com.belvinia.ashburnpayment.transaction.Reversal
import com.belvinia.ashburnpayment.transaction.Transaction
import com.google.gson.Gson
import eu.milavia.smartpos.api.EFTRequestCode
import eu.milavia.smartpos.api.EFTRequestFactory
import eu.milavia.smartpos.api.EFTResponseFactory
import eu.milavia.smartpos.api.Response
import eu.milavia.smartpos.api.SmartPosLogger
import eu.milavia.smartpos.api.model.CloseDocumentRequestModel
import eu.milavia.smartpos.api.model.SetApplicationModeRequestModel
import java.util.Timer
import java.util.TimerTask

/**
 * Implements MilaviaPayment.Listener, so the terminal's callbacks and this class's own result
 * handling share one set of status handlers. Runnables posted to mHandler run on the looper of the
 * thread that built the service, while closeDocument's Timer and setPaymentAppMode's thread run
 * elsewhere.
 */
class MilaviaPaymentService : PaymentService(), MilaviaPayment.Listener {
    /**
     * idle until mInitialize runs, initialize while connecting and asking for the device info, and
     * terminalReady once the payment app is in ECR mode. inTransaction lasts from the start of a
     * transaction until onTransactionComplete, onTransactionFailed or onError sets terminalReady
     * again. onInitializeFailed returns to idle.
     */
    enum class Status {
        idle,
        initialize,
        terminalReady,
        inTransaction
    }

    /**
     * Activity that starts payment-app requests and shows toasts; while it is null,
     * setPaymentAppMode and closeDocument send nothing.
     */
    private var activityContext: Activity? = null

    private val LOG_TAG = MilaviaPaymentService::class.java.simpleName
    /**
     * Built with the no-argument constructor, so it posts to the looper of the constructing
     * thread; the 100, 200 and 1000 ms delays below send listener callbacks after the state change
     * that comes before them.
     */
    private val mHandler = Handler()
    /**
     * Armed for 10 s by performTransaction and removed by onTerminalReady and stop. It drops the
     * waiting transaction, notifies the listener and leaves mStatus unchanged.
     */
    private val mTimeOutRunnable = object : Runnable {
        override fun run() {
            mCurrentTransaction = null
            if (mListener != null) {
                (mListener as EmbeddedTerminalListener).onOperationFailed(getString(R.string.Msg_Initializing_Failed))
            }
        }
    }
    /**
     * Set only by setTerminal; performTransaction reports an initialization failure while it is
     * null, and mInitialize dereferences it with !!.
     */
    private var mTerminal: MilaviaPayment? = null
    /**
     * The transaction waiting for onTerminalReady, or one that performTransaction ran directly;
     * the CLOSE_DOC result checks it with isCancel to decide whether a close answers that
     * transaction.
     */
    private var mCurrentTransaction: Transaction? = null
    private var mStatus = Status.idle
    /**
     * Set when a transaction actually starts; onTransactionComplete sends the reference id for
     * financial, a null reference for administrative, and nothing for unknown.
     */
    private var mCurrentTransactionType = Transaction.TransactionType.unknown
    /**
     * Key of the queued document whose close request is outstanding; processNextDocument removes
     * exactly this entry when the close result arrives.
     */
    private var mCurrentProcessedDocument: String? = null
    /**
     * True while the open-document queue is being worked through; a CLOSE_DOC result moves to the
     * next document only while it is set.
     */
    private var mCloseDocumentsInProcess = false
    /**
     * Cleared by closeDocument before its timer starts and set by both CLOSE_DOC result branches,
     * so a later timer run stops instead of sending the request again.
     */
    private var mDocumentClosedSuccessfully = false

    /**
     * ASCII control characters appended to print text: SO ends a \cl section of an approved
     * receipt, FF ends every other printed block, and LF ends each line.
     */
    val SO = 14.toChar()
    val LF = 10.toChar()
    val FF = 12.toChar()

    /**
     * Does nothing when terminal is null. The listener and activity are handed over before setup,
     * the persisted queue is loaded before initialization can reach onTerminalReady, and
     * mInitialize is posted rather than run, so connect happens after this call returns.
     */
    fun setTerminal(terminal: MilaviaPayment?, context: Activity?) {
        if (terminal != null) {
            mTerminal = terminal
            mTerminal!!.setListener(this)
            activityContext = context
            if (context != null) {
                mTerminal!!.setActivityContext(context)
            }
            mTerminal!!.setup()
            fillOpenDocumentsQueue()
            mStatus = Status.idle
            mHandler.post(mInitialize)
        }
    }

    /**
     * Needs setTerminal to have run first; with a non-null context, mTerminal!! throws otherwise.
     * While initializing, the device info is asked again from the new activity: an answer reaches
     * only the activity that asked.
     */
    fun setActivityContext(context: Activity?) {
        activityContext = context
        if (context != null) {
            mTerminal!!.setActivityContext(context)
            if (mStatus == Status.initialize) mHandler.post(mInitialize)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(LOG_TAG, "onCreate")
    }

    /**
     * stop removes the pending initialization timeout and closes the terminal before the service
     * is torn down.
     */
    override fun onDestroy() {
        Log.d(LOG_TAG, "onDestroy")
        stop()
        super.onDestroy()
    }

    /**
     * Backed by shared preferences, read anew on every access, and true when never written.
     * Because it survives restarts, onTerminalReady and processNextDocument close the queue in the
     * mode that the last finished or cancelled retail transaction chose.
     */
    private var mNeedsToAcceptPayments: Boolean
        private get() {
            val config = SharedPreferencesAccess(this, MILAVIA_PAYMENT)
            return config.getConfigBooleanValue(MILAVIA_NEEDS_TO_CLOSE_DOCUMENTS, true)
        }
        private set(status) {
            val config = SharedPreferencesAccess(this, MILAVIA_PAYMENT)
            config.setConfigValue(MILAVIA_NEEDS_TO_CLOSE_DOCUMENTS, status)
        }

    /**
     * Persisted document number, empty by default. onTerminalReady closes it when it is non-empty,
     * a SALE or REFUND error closes it with an empty operation list, and the SALE branch clears it
     * after every result.
     */
    private var mLastDocumentNum: String
        private get() {
            val config = SharedPreferencesAccess(this, MILAVIA_PAYMENT)
            return config.getConfigStringValue(MILAVIA_LAST_DOC_NUMBER, "")
        }
        private set(documentNum) {
            val config = SharedPreferencesAccess(this, MILAVIA_PAYMENT)
            config.setConfigValue(MILAVIA_LAST_DOC_NUMBER, documentNum)
        }

    /**
     * Leaves mStatus, both queues and the persisted values unchanged; it drops only the
     * initialization timeout and the terminal connection.
     */
    fun stop() {
        Log.d(LOG_TAG, "stop")
        mHandler.removeCallbacks(mTimeOutRunnable)
        mTerminal?.close()
    }

    /**
     * Status becomes initialize before connect, so setActivityContext can re-post this step if a
     * new activity arrives mid-connect. A thrown exception goes to onInitializeFailed with its own
     * message, or with the generic initialization text when it has none.
     */
    private val mInitialize = Runnable {
        Log.d(
            LOG_TAG,
            "Initialize "
        )
        mStatus = Status.initialize
        try {
            mTerminal!!.connect()
        } catch (e: Exception) {
            onInitializeFailed(e.message ?: getString(R.string.Msg_Initializing_Failed))
        }
    }

    /**
     * Maps a decline code to a message: 05, 51 and 116 all give the insufficient-funds text, and
     * null or any unlisted code gives the generic decline text, so the result is never null.
     */
    private fun getErrorMessage(msg: String?): String {
        val retVal: String
        if (msg != null) {
            retVal = when (msg) {
                "01" -> {
                    getString(R.string.Msg_Refer_To_Card_Issuer)
                }
                "05" -> {
                    getString(R.string.Msg_Not_Sufficient_funds)
                }
                "51" -> {
                    getString(R.string.Msg_Not_Sufficient_funds)
                }
                "55" -> {
                    getString(R.string.Msg_Incorrect_Pin)
                }
                "110" -> {
                    getString(R.string.Msg_Invalid_Amount)
                }
                "116" -> {
                    getString(R.string.Msg_Not_Sufficient_funds)
                }
                "119" -> {
                    getString(R.string.Msg_Transaction_Not_Permitted)
                }
                "121" -> {
                    getString(R.string.Msg_Exceeds_Withdrawal_amount_limit)
                }
                else -> {
                    getString(R.string.Msg_Transaction_Declined)
                }
            }
        } else {
            retVal = getString(R.string.Msg_Transaction_Declined)
        }
        return retVal
    }

    /**
     * Writes the whole queue as one JSON object after each change, so the stored copy matches the
     * map; Gson writes a LinkedHashMap in its insertion order.
     */
    private fun storeOpenDocuments() {
        val json = Gson().toJson(mOpenDocumentQueue)
        val config = SharedPreferencesAccess(this, MILAVIA_PAYMENT)
        config.setConfigValue(MILAVIA_OPEN_DOCUMENTS_QUEUE, json)
    }

    /**
     * Replaces the in-memory queue with the stored one, while a missing or empty value leaves the
     * current map alone. Keys come back in JSON order, so the oldest stored document is first
     * again; the cast to String values is unchecked.
     */
    private fun fillOpenDocumentsQueue() {
        val config = SharedPreferencesAccess(this, MILAVIA_PAYMENT)
        val json = config.getConfigStringValue(MILAVIA_OPEN_DOCUMENTS_QUEUE, null)
        if (json == null || json.isEmpty()) {
            return
        }
        mOpenDocumentQueue =
            Gson().fromJson(json, LinkedHashMap::class.java) as LinkedHashMap<String, String>
    }

    /**
     * Not an override: the hosting activity must pass its results here, since the payment app
     * answers the activity that started each request. Unknown request codes and unexpected
     * response types are ignored, except in SALE and REFUND, which fail with UNEXP_ERROR and close
     * the last document.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (EFTRequestCode.get(requestCode)) {
            EFTRequestCode.GET_DEVICE_INFO -> {
                when (val response = EFTResponseFactory.getGetDeviceInfoResponse(resultCode, data)) {
                    is Response.Success -> {
                        // Any mode other than ECR leads to a request to switch to ECR, whose
                        // answer arrives under SET_APPLICATION_MODE below.
                        mPaymentAppMode = response.data.applicationMode
                        if (mPaymentAppMode == "ECR") {
                            Toaster.ShowLong(activityContext, "AI SmartPOS in ECR mode")
                            onTerminalReady()
                        } else {
                            setPaymentAppMode(false)
                        }
                        Log.d(
                            LOG_TAG,
                            "Application mode: " + response.data.applicationMode
                        )
                    }
                    is Response.Error -> {
                        // onInitializeFailed runs, and status returns to idle, only when the error
                        // carries a message; the toast and log run in either case.
                        mPaymentAppMode = "ERROR"
                        response.errorMessage?.let { onInitializeFailed(it) }
                        Toaster.ShowLong(
                            activityContext,
                            "Get device info error: " + response.errorMessage + " code: " + response.errorCode
                        )
                        Log.d(
                            LOG_TAG,
                            "Get device info error: " + response.errorMessage + " code: " + response.errorCode
                        )
                    }
                    else -> {}
                }
            }
            EFTRequestCode.SET_APPLICATION_MODE -> {
                when (val response = EFTResponseFactory.getSetApplicationModeResponse(resultCode, data)) {
                    is Response.Success -> {
                        mPaymentAppMode = response.data.mode
                        if (mPaymentAppMode == "ECR") {
                            Toaster.ShowLong(activityContext, "AI SmartPOS in ECR mode")
                            onTerminalReady()
                        } else {
                            // Still not ECR after the switch request: initialization fails here
                            // instead of asking again, so mode requests cannot repeat endlessly.
                            onInitializeFailed("AI SmartPOS in STANDALONE mode")
                            Toaster.ShowLong(activityContext, "Payment App in STANDALONE mode")
                        }
                        Log.d(LOG_TAG, "Application mode: " + response.data.mode)
                    }
                    is Response.Error -> {
                        mPaymentAppMode = "ERROR"
                        response.errorMessage?.let { onInitializeFailed(it) }
                        Toaster.ShowLong(
                            activityContext,
                            "Set application mode error: " + response.errorMessage + " code: " + response.errorCode
                        )
                        Log.d(
                            LOG_TAG,
                            "Set application mode error: " + response.errorMessage + " code: " + response.errorCode
                        )
                    }
                    else -> {}
                }
            }
            EFTRequestCode.SALE -> {
                when (val response = EFTResponseFactory.getSaleResponse(resultCode, data)) {
                    is Response.Success -> {
                        // An approved sale prints its receipt and reports success only when an RRN
                        // is present. It then records documentNr to operationId in both the
                        // persisted open-document queue and the in-memory operation-id queue,
                        // which reversal draws on. The document stays open until queue processing
                        // closes it.
                        if (response.data.state == "APPROVED") {
                            response.data.receiptText?.let { printApprovedDocument(it) }
                            response.data.RRN?.let { onTransactionComplete(it) }
                            mOpenDocumentQueue[response.data.documentNr] = response.data.operationId
                            storeOpenDocuments()
                            mOperationIdQueue[response.data.documentNr] = response.data.operationId
                            Log.d(
                                LOG_TAG,
                                "Sale processed, document: " + response.data.documentNr + " operationId: " + response.data.operationId + " "
                            )
                        } else {
                            // A declined sale's document is closed at once with its own operation
                            // id, and the response text goes through parseErrorMessage.
                            response.data.receiptText?.let { printDeclinedDocument(it) }
                            closeDocument(response.data.documentNr, response.data.operationId)
                            onTransactionFailed(response.data.text)
                        }
                    }
                    is Response.Error -> {
                        response.errorMessage?.let { onTransactionFailed(it) }
                        // An error response carries no document number, so the persisted last
                        // number is closed instead, with an empty operation list.
                        closeDocument(mLastDocumentNum, null)
                    }
                    else -> {
                        onTransactionFailed("UNEXP_ERROR")
                        closeDocument(mLastDocumentNum, null)
                    }
                }
                // Cleared after every SALE result, whichever branch ran.
                mLastDocumentNum = ""
            }
            // Handled like SALE, except that mLastDocumentNum is left as it is.
            EFTRequestCode.REFUND -> {
                when (val response = EFTResponseFactory.getRefundResponse(resultCode, data)) {
                    is Response.Success -> {
                        if (response.data.state == "APPROVED") {
                            response.data.receiptText?.let { printApprovedDocument(it) }
                            response.data.RRN?.let { onTransactionComplete(it) }
                            mOpenDocumentQueue[response.data.documentNr] = response.data.operationId
                            storeOpenDocuments()
                            mOperationIdQueue[response.data.documentNr] = response.data.operationId
                            Log.d(
                                LOG_TAG,
                                "Refund processed, document: " + response.data.documentNr + " operationId: " + response.data.operationId + " "
                            )
                        } else {
                            response.data.receiptText?.let { printDeclinedDocument(it) }
                            closeDocument(response.data.documentNr, response.data.operationId)
                            onTransactionFailed(response.data.text)
                        }
                    }
                    is Response.Error -> {
                        response.errorMessage?.let { onTransactionFailed(it) }
                        closeDocument(mLastDocumentNum, null)
                    }
                    else -> {
                        onTransactionFailed("UNEXP_ERROR")
                        closeDocument(mLastDocumentNum, null)
                    }
                }
            }
            // Reversal results print and report but touch neither queue; a decline reports
            // UNEXP_ERROR rather than the response text.
            EFTRequestCode.VOID -> {
                when (val response = EFTResponseFactory.getVoidResponse(resultCode, data)) {
                    is Response.Success -> {
                        if (response.data.state == "APPROVED") {
                            response.data.receiptText?.let { printApprovedDocument(it) }
                            response.data.RRN?.let { onTransactionComplete(it) }
                            Log.d(
                                LOG_TAG,
                                "Reversal processed, document " + response.data.documentNr
                            )
                        } else {
                            response.data.receiptText?.let { printDeclinedDocument(it) }
                            onTransactionFailed("UNEXP_ERROR")
                        }
                    }
                    is Response.Error -> {
                        response.errorMessage?.let { onTransactionFailed(it) }
                        Log.d(LOG_TAG, "Reversal failed, message: " + response.errorMessage)
                    }
                    else -> {}
                }
            }
            // Each receipt in the list is printed as its own block, then success is reported with
            // an empty reference.
            EFTRequestCode.CLOSE_DAY -> {
                when (val response = EFTResponseFactory.getCloseDayResponse(resultCode, data)) {
                    is Response.Success -> {
                        printDayCloseReport(response.data.receiptTextList)
                        onTransactionComplete("")
                    }
                    is Response.Error -> {
                        response.errorMessage?.let { onTransactionFailed(it) }
                    }
                    else -> {}
                }
            }
            // Both branches set mDocumentClosedSuccessfully so closeDocument's timer stops. The
            // transaction ends with this close result only if a cancel is held in
            // mCurrentTransaction; otherwise, while queue processing runs, the next document is
            // closed.
            EFTRequestCode.CLOSE_DOC -> {
                when (val response = EFTResponseFactory.getCloseDocResponse(resultCode, data)) {
                    is Response.Success -> {
                        mDocumentClosedSuccessfully = true
                        Log.d(
                            LOG_TAG,
                            "Document closed succesfully"
                        )
                        // A cancel is still held here only when performTransaction ran it
                        // directly, because onTerminalReady clears the field right after posting.
                        if (mCurrentTransaction != null && mCurrentTransaction!!.isCancel()) {
                            mCurrentTransaction = null
                            onTransactionComplete("")
                        } else if (mCloseDocumentsInProcess) {
                            processNextDocument()
                        }
                    }
                    is Response.Error -> {
                        mDocumentClosedSuccessfully = true
                        Log.d(
                            LOG_TAG,
                            "Document closed with errors: " + response.errorMessage
                        )
                        if (mCurrentTransaction != null && mCurrentTransaction!!.isCancel()) {
                            mCurrentTransaction = null
                            // The error code, not the message, goes to onTransactionFailed and so
                            // through parseErrorMessage.
                            onTransactionFailed(response.errorCode)
                        } else if (mCloseDocumentsInProcess) {
                            processNextDocument()
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Runs after each CLOSE_DOC result while closing is in progress. The finished document is
     * removed and persisted before the emptiness check. An empty queue ends processing and stores
     * the accept flag as false. Example: with queue D1, D2 and the flag true, D1's result removes
     * D1 and closes D2 with its operation id.
     */
    private fun processNextDocument() {
        if (mCurrentProcessedDocument != null) {
            mOpenDocumentQueue.remove(mCurrentProcessedDocument)
            storeOpenDocuments()
        }
        if (mOpenDocumentQueue.isEmpty()) {
            mCloseDocumentsInProcess = false
            mNeedsToAcceptPayments = false
        } else {
            // The flag is read from preferences again here, so a change made by
            // onRetailTrnFinishedAndTotalsUpdated mid-queue applies to the next document.
            processDocument(!mNeedsToAcceptPayments)
        }

    }

    /**
     * Throws only while a transaction runs; in any other status, terminalReady included, it posts
     * the initialize step again.
     */
    @Throws(Exception::class)
    fun start() {
        if (mStatus == Status.inTransaction) {
            throw Exception(getString(R.string.Msg_Busy))
        }
        mHandler.post(mInitialize)
    }

    /**
     * Builds the set-mode request on a new thread and starts it from the stored activity; the
     * answer returns through onActivityResult under SET_APPLICATION_MODE. The logger handed to the
     * factory reports debug as enabled but discards every message.
     */
    fun setPaymentAppMode(standalone: Boolean) {
        try {
            Thread{
                // The second argument names this app to the payment app as package name, a dash
                // and the app version; with no activity the prefix is the text null.
                val requestCode = EFTRequestFactory(object : SmartPosLogger {
                    override fun isDebugEnabled(): Boolean {
                        return true
                    }

                    override fun onDebug(message: String) {}
                    override fun onWarning(message: String) {}
                    override fun onException(exception: java.lang.Exception) {}
                }, activityContext?.getPackageName() + '-' + AppInfo.appVersion)
                    .getSetApplicationModeRequest(
                        SetApplicationModeRequestModel(
                            if (standalone) "STANDALONE" else "ECR",
                            ConnectionProtocol.ECR_API_KEY
                        )
                    )
                // Without an activity the request is built but never sent, so no
                // SET_APPLICATION_MODE result follows.
                if (activityContext != null) {
                    activityContext!!.startActivityForResult(
                        requestCode.intent(),
                        requestCode.requestCode()
                    )
                }
                Log.d(LOG_TAG, "Send Application Mode Request")
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * UNKNOWN until a device-info or set-mode answer arrives, ERROR after a failed one, otherwise
     * the mode string the payment app reported.
     */
    val paymentAppMode: String
        get() = mPaymentAppMode
    private var mPaymentAppMode: String = "UNKNOWN"

    /**
     * Each entry point builds its transaction and hands it to performTransaction, which runs it
     * now, runs it after initialization, or refuses it as busy.
     */
    fun payment(amount: Double) {
        performTransaction(Purchase(mTerminal, amount))
    }

    /**
     * Prefers a cancel of the oldest open document, and reverses the oldest recorded operation id
     * only when no document is open. The chosen entry is removed before the transaction runs.
     * Example: after one approved sale both queues hold D1 to O1, so Cancel(D1) runs and the open
     * queue is emptied. With both queues empty nothing happens and the listener is not called.
     */
    fun reversal() {
        var lastDocNumber = getDocumentNumberForCancel()
        if (lastDocNumber != null) {
            Log.d(
                LOG_TAG,
                "Cancel started, document number: " + lastDocNumber + " ")
            performTransaction(Cancel(mTerminal, lastDocNumber))
            return
        }

        lastDocNumber = getOperationIdForReversal()
        if (lastDocNumber != null) {
            Log.d(
                LOG_TAG,
                "Reversal started, operationId: " + lastDocNumber + " ")
            performTransaction(Reversal(mTerminal, lastDocNumber))
        }
    }

    fun refund(amount: Double) {
        performTransaction(Refund(mTerminal, amount))
    }

    fun administration(admCode: Int) {
        performTransaction(Administration(mTerminal, admCode))
    }

    /**
     * Unless busy, the transaction is stored first so onTerminalReady can run it once initialization finishes.
     * In idle it arms a 10 s timeout and starts initializing. In inTransaction it reports busy
     * after 200 ms and leaves the running one alone. In initialize or terminalReady it runs now.
     */
    private fun performTransaction(transaction: Transaction) {
        // A busy call leaves the running transaction and its type untouched; otherwise the type
        // stays unknown until the transaction actually starts.
        if (mStatus != Status.inTransaction) {
            mCurrentTransaction = transaction
            mCurrentTransactionType = Transaction.TransactionType.unknown
        }
        // Without a terminal the transaction just stored is dropped again by onInitializeFailed,
        // which reports after 100 ms.
        if (mTerminal == null) {
            onInitializeFailed(getString(R.string.Msg_Initializing_Failed))
            return
        }
        try {
            if (mStatus == Status.idle) {
                Log.d(LOG_TAG, "Not initialized")
                mHandler.postDelayed(
                    mTimeOutRunnable, 10000 // 10 seconds
                )

                start()
            } else if (mStatus == Status.inTransaction) {
                Log.d(LOG_TAG, "Terminal is busy")
                // Told to the listener only: the running transaction stays inTransaction, so its
                // own result is still reported.
                mHandler.postDelayed( {
                    if (mListener != null) {
                        (mListener as EmbeddedTerminalListener).onOperationFailed(getString(R.string.Msg_Busy))
                    }
                }, 200
                ) // some small delay
            } else {
                // Status changes before run, so a completion reported from inside run already
                // finds inTransaction and is passed to the listener.
                mStatus = Status.inTransaction
                mCurrentTransactionType = transaction.getTransactionType()
                transaction.run()
            }
        } catch (e: Exception) {
            Log.d(LOG_TAG, "performTransaction failed : " + e.message)
            // Failures here reach the listener as a generic failure 1 s later, and the terminal is
            // ready again.
            mStatus = Status.terminalReady
            mHandler.postDelayed( {
                (mListener as EmbeddedTerminalListener).onOperationFailed(
                    getString(R.string.Msg_Transaction_Failed)
                )
            }, 1000
            )
            e.printStackTrace()
        }
    }

    /**
     * Removes the initialization timeout, starts any waiting transaction, closes leftover
     * documents, and then tells the listener the app is connected. Status is inTransaction before
     * the 200 ms delay ends, so a request in that gap is answered busy.
     */
    override fun onTerminalReady() {
        Log.d(LOG_TAG, "Terminal Ready")
        mStatus = Status.terminalReady
        mHandler.removeCallbacks(mTimeOutRunnable)
        // start transaction if present
        if (mCurrentTransaction != null) {
            mCurrentTransactionType = mCurrentTransaction!!.getTransactionType()
            mStatus = Status.inTransaction
            // The transaction itself is the posted Runnable; the field is cleared at once, so a
            // second onTerminalReady within the delay finds nothing to start again.
            mHandler.postDelayed(mCurrentTransaction!!, 200)
            mCurrentTransaction = null
        }
        // start document closing
        if (mProcessDocumentsOnStart && !mOpenDocumentQueue.isEmpty()) {
            Log.d(
                LOG_TAG,
                "Not accepted documents closed at start"
            )
            mCloseDocumentsInProcess = true
            processDocument(!mNeedsToAcceptPayments)
        } else if (mLastDocumentNum.isNotEmpty()) {
            Log.d(
                LOG_TAG,
                "Not processed document closed at start"
            )
            closeDocument(mLastDocumentNum, null)
        }
        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onPaymentAppConnected()
        }
    }

    /**
     * Passes the payment app's display text straight to the listener, whatever the status.
     */
    override fun onDisplayText(displayText: String) {
        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onDisplayText(displayText)
        }
    }

    /**
     * Reports only while inTransaction, so a second completion for the same transaction is
     * dropped. An unknown type reports nothing but still returns to terminalReady. Example:
     * CLOSE_DAY calls this with an empty reference, so a financial type sends that empty string
     * and an administrative one sends null.
     */
    override fun onTransactionComplete(referenceId: String) {
        Log.d(
            LOG_TAG,
            "onTransaction Complete, reference id=$referenceId"
        )
        if (mStatus == Status.inTransaction) {
            if (mListener != null) {
                // send reference number
                if (mCurrentTransactionType === Transaction.TransactionType.financial) (mListener as EmbeddedTerminalListener).onOperationSuccess(
                    referenceId,
                    0
                )
                // send no reference number
                else if (mCurrentTransactionType === Transaction.TransactionType.administrative) (mListener as EmbeddedTerminalListener)
                    .onOperationSuccess(null, 0)
            }
            mStatus = Status.terminalReady
        }
    }

    /**
     * Unlike onTransactionComplete, it reports whatever the status and without delay, after first
     * setting terminalReady.
     */
    override fun onTransactionFailed(errorMessage: String) {
        mStatus = Status.terminalReady
        if (mListener != null) {
            (mListener as EmbeddedTerminalListener).onOperationFailed(parseErrorMessage(errorMessage))
        }
    }

    /**
     * Known payment-app codes become localized messages, and TIMEOUT and TRANSACTION_INTERRUPTED
     * share the cancelled text; any other string, a readable message included, is returned
     * unchanged.
     */
    private fun parseErrorMessage(errorMessage: String): String {
        return when (errorMessage) {
            "UNEXP_ERROR" -> getString(R.string.Msg_Unknown_Error)
            "INVALID_DOCUMENT_NR" -> getString(R.string.Msg_Invalid_Document_Number)
            "TRANSACTION_INTERRUPTED" -> getString(R.string.Msg_Transaction_Cancelled)
            "INITIALIZATION_FAILURE" -> getString(R.string.Msg_Initializing_Failed)
            "TIMEOUT" -> getString(R.string.Msg_Transaction_Cancelled)
            "INTERNAL_ERROR" -> getString(R.string.Msg_Transaction_Failed)
            "INVALID_AMOUNT" -> getString(R.string.Msg_Invalid_Amount)
            "DAY_CLOSE_FAIL" -> getString(R.string.Msg_Day_Close_Error)
            else -> errorMessage
        }
    }

    /**
     * The status is tested before it is reset, so the delayed failure goes out only for an error
     * during a transaction; the raw message skips parseErrorMessage.
     */
    override fun onError(errorMessage: String) {
        Log.d(LOG_TAG, "onError: $errorMessage")
        if (mStatus == Status.inTransaction) {
            mHandler.postDelayed(
                {
                    if (mListener != null) {
                        (mListener as EmbeddedTerminalListener).onOperationFailed(errorMessage)
                    }
                },  100
            )
        }
        mStatus = Status.terminalReady
    }

    /**
     * Initialize failed
     */
    override fun onInitializeFailed(message: String) {
        // Back to idle, so the next performTransaction starts a fresh initialization. The waiting
        // transaction is discarded and the timeout removed, so the listener hears only this 100 ms
        // delayed message and not the timeout as well.
        Log.d(LOG_TAG, "Initialize failed:$message")
        mStatus = Status.idle
        mHandler.removeCallbacks(mTimeOutRunnable)
        mCurrentTransaction = null
        mHandler.postDelayed(
            {
                if (mListener != null) {
                    (mListener as EmbeddedTerminalListener).onOperationFailed(parseErrorMessage(message))
                }
            }, 100
        )
    }

    /**
     * Does nothing; the queues and persisted values are left as they are.
     */
    override fun resetData() {}

    /**
     * Splits the receipt on newlines and routes lines into two sections: a \mc line selects the
     * full-width builder, a \cl line the small one, and lines before either marker are dropped.
     * Lines starting with \im, \sr or #: and blank lines are skipped, and \bl lines lose the
     * marker and are bolded. The \cl section prints first with SO, then \mc with FF, whatever
     * their order in the text.
     */
    private fun printFullApprovedDocument(printText: String) {
        val textlines =
            TextUtils.split(printText, "[\n]")

        var fitsToWidthBuilder = StringBuilder()
        var builderSmall = StringBuilder()
        var builderCurrent: StringBuilder? = null

        val datetime = getString(R.string.Date_Time_Prefix)

        for (line in textlines) {
            if (line.startsWith("\\im")) continue
            if (line.startsWith("\\sr")) continue
            if (line.startsWith("#:")) continue

            if (line.startsWith("\\mc")) {
                builderCurrent = fitsToWidthBuilder

            } else if (line.startsWith("\\cl")) {
                builderCurrent = builderSmall

            } else if (line.startsWith("\\bl")) {
                val boldLine = line.replace("\\bl", "")
                if (builderCurrent != null) {
                    builderCurrent.append(printInBold(boldLine))
                    builderCurrent.append(LF)
                }
            } else if (line.trim().isEmpty()) {
                continue

            } else if (line.startsWith(datetime)) {
                if (builderCurrent != null) {
                    builderCurrent.append(datetime)
                    builderCurrent.append(LF)
                }

                if (builderCurrent != null) {
                    builderCurrent.append(line.substring(datetime.length))
                    builderCurrent.append(LF)
                }

            } else {
                if (builderCurrent != null) {
                    builderCurrent.append(line)
                    builderCurrent.append(LF)
                }
            }
        }

        // \cl section, terminated with SO
        if (builderSmall.isNotEmpty() && mListener != null) {
            builderSmall.append(SO)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(builderSmall.toString(), PRINTER_WIDTH),
                false
            )
        }

        // \mc section, terminated with FF
        if (fitsToWidthBuilder.isNotEmpty() && mListener != null) {
            fitsToWidthBuilder.append(FF)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(fitsToWidthBuilder.toString(), PRINTER_WIDTH),
                false
            )
        }
    }

    /**
     * Uses the same filtering as the approved version but a single builder that collects from the
     * first line, since \mc and \cl are not treated as markers. It prints whenever a listener
     * exists, even when only FF remains.
     */
    private fun printFullDeclinedDocument(printText: String) {
        val textlines =
            TextUtils.split(printText, "[\n]")

        var fitsToWidthBuilder = StringBuilder()

        val datetime = getString(R.string.Date_Time_Prefix)

        for (line in textlines) {
            if (line.startsWith("\\im")) continue
            if (line.startsWith("\\sr")) continue
            if (line.startsWith("#:")) continue

            if (line.startsWith("\\bl")) {
                val boldLine = line.replace("\\bl", "")
                fitsToWidthBuilder.append(printInBold(boldLine))
                fitsToWidthBuilder.append(LF)

            } else if (line.trim().isEmpty()) {
                continue

            } else if (line.startsWith(datetime)) {
                fitsToWidthBuilder.append(datetime)
                fitsToWidthBuilder.append(LF)

                fitsToWidthBuilder.append(line.substring(datetime.length))
                fitsToWidthBuilder.append(LF)

            } else {
                fitsToWidthBuilder.append(line)
                fitsToWidthBuilder.append(LF)
            }
        }

        // rest of document is pushed through
        if (mListener != null) {
            fitsToWidthBuilder.append(FF)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(fitsToWidthBuilder.toString(), PRINTER_WIDTH),
                false
            )
        }
    }

    /**
     * Puts char code 31 before every non-space character and keeps spaces as they are, so n
     * characters with s spaces grow to 2n - s. Example: A B becomes 31, A, space, 31, B, five
     * characters from three.
     */
    private fun printInBold(boldLine: String): StringBuilder {
        var boldText = StringBuilder()
        for (a in boldLine) {
            if (a != ' ') {
                val arr = charArrayOf(31.toChar(), a)
                val printLine = String(arr)
                boldText.append(printLine)
            } else {
                boldText.append(a)
            }
        }
        return boldText
    }

    /**
     * First drops \im, \sr, #: and blank lines. It then keeps only lines beginning with the
     * terminal id, merchant id, RRN or card-name prefixes from string resources, placed in the
     * section chosen by the last \mc or \cl marker. Everything else, bold lines included, is left
     * out.
     */
    private fun printShortApprovedDocumentLv(printText: String) {
        val approvedLines =
            TextUtils.split(printText, "[\n]")

        val textlines = mutableListOf<String>()

        for (line in approvedLines) {
            if (line.startsWith("\\im")) continue
            if (line.startsWith("\\sr")) continue
            if (line.startsWith("#:")) continue
            if (line.trim().isEmpty()) continue

            textlines.add(line)
        }

        var builder = StringBuilder()
        var builderSmall = StringBuilder()
        var builderCurrent: StringBuilder? = null

        // print only essential info
        for (line in textlines) {
            if (line.startsWith("\\mc")) {
                builderCurrent = builder

            } else if (line.startsWith("\\cl")) {
                builderCurrent = builderSmall

            } else if (line.startsWith(getString(R.string.receipt_line_terminal_id)) ||
                line.startsWith(getString(R.string.receipt_line_merchant_id)) ||
                line.startsWith(getString(R.string.receipt_line_rrn_number)) ||
                line.startsWith(getString(R.string.receipt_line_card_name))
            ) {
                if (builderCurrent != null) {
                    builderCurrent.append(line)
                    builderCurrent.append(LF)
                }
            }
        }

        // \cl section, terminated with SO
        if (builderSmall.isNotEmpty() && mListener != null) {
            builderSmall.append(SO)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(builderSmall.toString(), PRINTER_WIDTH),
                false
            )
        }

        // \mc section, terminated with FF
        if (builder.isNotEmpty() && mListener != null) {
            builder.append(FF)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(builder.toString(), PRINTER_WIDTH),
                false
            )
        }
    }

    /**
     * Keeps most of the receipt but drops EMV lines. It shortens a contactless line to the
     * indented resource text, splits the date-time line, and replaces the storage notice with its
     * resource text.
     */
    private fun printShortApprovedDocumentLt(printText: String) {
        val approvedLines =
            TextUtils.split(printText, "[\n]")

        val textlines = mutableListOf<String>()
        val datetime = getString(R.string.Date_Time_Prefix)

        for (line in approvedLines) {
            if (line.startsWith("\\im")) continue
            if (line.startsWith("\\sr")) continue
            if (line.startsWith("#:")) continue
            if (line.trim().isEmpty()) continue

            // remove EMV TC/TVR/CVMR lines from receipts
            if (line.startsWith("TC")
                || line.startsWith("TVR")
                || line.startsWith("CVMR")
            ) {
                continue
            }

            textlines.add(line)
        }

        // Once the storage notice appears, later ordinary lines of that section are suppressed,
        // and a new \mc or \cl marker resets this; contactless and date-time lines still print
        // while it is set.
        var signatureNeeded = false
        var builder = StringBuilder()
        var builderSmall = StringBuilder()
        var builderCurrent: StringBuilder? = null

        // print only essential info
        for (line in textlines) {
            if (line.startsWith("\\mc")) {
                builderCurrent = builder
                signatureNeeded = false

            } else if (line.startsWith("\\cl")) {
                builderCurrent = builderSmall
                signatureNeeded = false

            } else if (line.contains(getString(R.string.receipt_contactless), true)) {
                if (builderCurrent != null) {
                    builderCurrent.append(
                        "   " + getString(R.string.receipt_contactless)
                    )
                    builderCurrent.append(LF)
                }

            } else if (line.startsWith(datetime)) {
                if (builderCurrent != null) {
                    builderCurrent.append(datetime)
                    builderCurrent.append(LF)
                }

                if (builderCurrent != null) {
                    builderCurrent.append(line.substring(datetime.length))
                    builderCurrent.append(LF)
                }

            } else if (line.contains(getString(R.string.receipt_must_be_stored_prefix), true)) {
                signatureNeeded = true
                if (builderCurrent != null) {
                    builderCurrent.append(getString(R.string.receipt_must_be_stored))
                    builderCurrent.append(LF)
                }

            } else if (!signatureNeeded) {
                if (builderCurrent != null) {
                    builderCurrent.append(line)
                    builderCurrent.append(LF)
                }
            }
        }

        // \cl section, terminated with SO
        if (builderSmall.isNotEmpty() && mListener != null) {
            builderSmall.append(SO)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(builderSmall.toString(), PRINTER_WIDTH),
                false
            )
        }

        // \mc section, terminated with FF
        if (builder.isNotEmpty() && mListener != null) {
            builder.append(FF)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(builder.toString(), PRINTER_WIDTH),
                false
            )
        }
    }

    /**
     * Keeps only the whitelisted id lines and bolded \bl lines, all in one block. Section markers
     * are not honored, and the block is printed with FF whenever a listener exists.
     */
    private fun printShortDeclinedDocumentLv(printText: String) {
        val approvedLines =
            TextUtils.split(printText, "[\n]")

        val textlines = mutableListOf<String>()

        for (line in approvedLines) {
            if (line.startsWith("\\im")) continue
            if (line.startsWith("\\sr")) continue
            if (line.startsWith("#:")) continue
            if (line.trim().isEmpty()) continue

            textlines.add(line)
        }

        var builderSmall = StringBuilder()

        // print only essential info
        for (line in textlines) {
            if (line.startsWith(getString(R.string.receipt_line_terminal_id)) ||
                line.startsWith(getString(R.string.receipt_line_merchant_id)) ||
                line.startsWith(getString(R.string.receipt_line_rrn_number)) ||
                line.startsWith(getString(R.string.receipt_line_card_name))
            ) {
                builderSmall.append(line)
                builderSmall.append(LF)

            } else if (line.startsWith("\\bl")) {
                val boldLine = line.replace("\\bl", "")
                builderSmall.append(printInBold(boldLine))
                builderSmall.append(LF)
            }
        }

        // rest of document is pushed through
        if (mListener != null) {
            builderSmall.append(FF)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(builderSmall.toString(), PRINTER_WIDTH),
                false
            )
        }
    }

    /**
     * Each report string becomes its own print block ending in FF. Separator lines starting with
     * four underscores or four dashes are replaced by a fixed caret rule, and every other line,
     * blank ones included, passes through.
     */
    private fun printDayCloseReport(receiptTextList: ArrayList<String>) {
        for (report in receiptTextList) {
            val reportLines = TextUtils.split(report, "[\n]")

            var fitsToWidthBuilder = StringBuilder()

            for (line in reportLines) {
                if (line.startsWith("____") || line.startsWith("----")) {
                    fitsToWidthBuilder.append("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^")
                    fitsToWidthBuilder.append(LF)
                } else {
                    fitsToWidthBuilder.append(line)
                    fitsToWidthBuilder.append(LF)
                }
            }

            // rest of document is pushed through
            if (mListener != null) {
                fitsToWidthBuilder.append(FF)
                (mListener as EmbeddedTerminalListener).onPrintText(
                    Format.FormatTextByWidth(
                        fitsToWidthBuilder.toString(),
                        PRINTER_WIDTH
                    ),
                    false
                )
            }
        }
    }

    /**
     * Unlike the other filters, #: lines are kept and printed with the marker removed, while \im,
     * \sr, blank and EMV lines are dropped. The checks run date-time, \bl, #:, contactless, then
     * plain, and the first match decides.
     */
    private fun printShortDeclinedDocumentLt(printText: String) {
        val approvedLines =
            TextUtils.split(printText, "[\n]")

        val textlines = mutableListOf<String>()
        val datetime = getString(R.string.Date_Time_Prefix)

        for (line in approvedLines) {
            if (line.startsWith("\\im")) continue
            if (line.startsWith("\\sr")) continue

            if (line.trim().isEmpty()) continue

            // remove EMV TC/TVR/CVMR lines from receipts
            if (line.startsWith("TC")
                || line.startsWith("TVR")
                || line.startsWith("CVMR")
            ) {
                continue
            }

            textlines.add(line)
        }

        var builderSmall = StringBuilder()

        // print only essential info
        for (line in textlines) {
            if (line.startsWith(datetime)) {

                if (builderSmall != null) {
                    builderSmall.append(datetime)
                    builderSmall.append(LF)
                }

                if (builderSmall != null) {
                    builderSmall.append(line.substring(datetime.length))
                    builderSmall.append(LF)
                }
            } else if (line.startsWith("\\bl")) {
                val boldLine = line.replace("\\bl", "")
                builderSmall.append(printInBold(boldLine))
                builderSmall.append(LF)

            } else if (line.startsWith("#:")) {
                builderSmall.append(line.replace("#:", ""))
                builderSmall.append(LF)

            } else if (line.contains(getString(R.string.receipt_contactless), true)) {
                if (builderSmall != null) {
                    builderSmall.append(
                        "   " + getString(R.string.receipt_contactless)
                    )
                    builderSmall.append(LF)
                }

            } else {
                if (builderSmall != null) {
                    builderSmall.append(line)
                    builderSmall.append(LF)
                }
            }
        }

        // rest of document is pushed through
        if (mListener != null) {
            builderSmall.append(FF)
            (mListener as EmbeddedTerminalListener).onPrintText(
                Format.FormatTextByWidth(builderSmall.toString(), PRINTER_WIDTH),
                false
            )
        }
    }

    /**
     * Chooses the receipt layout by build flavor: lv and lt_ext get their short forms, and any
     * other flavor gets the full receipt.
     */
    private fun printApprovedDocument(text: String) {
        if (AppInfo.buildFlavor.equals("lv")) {
            printShortApprovedDocumentLv(text)

        } else if (AppInfo.buildFlavor.equals("lt_ext")) {
            printShortApprovedDocumentLt(text)

        } else {
            printFullApprovedDocument(text)
        }
    }

    /**
     * Same flavor choice as printApprovedDocument, applied to declined receipts.
     */
    private fun printDeclinedDocument(text: String) {
        if (AppInfo.buildFlavor.equals("lv")) {
            printShortDeclinedDocumentLv(text)

        } else if (AppInfo.buildFlavor.equals("lt_ext")) {
            printShortDeclinedDocumentLt(text)

        } else {
            printFullDeclinedDocument(text)
        }
    }

    /**
     * Document number to operation id for approved sales and refunds, held in memory only. It is
     * lost on restart, cleared when a non-reversal retail transaction starts, and drawn oldest
     * first by reversal when no open document remains.
     */
    private val mOperationIdQueue = LinkedHashMap<String, String>()

    /**
     * Document number to operation id for approved documents not yet closed, oldest first; each
     * change is followed by storeOpenDocuments, and setTerminal reloads it.
     */
    private var mOpenDocumentQueue = LinkedHashMap<String, String>()

    /**
     * Lets onTerminalReady close leftover documents; in this class it is only ever cleared, by
     * onRetailTrnStarted on a system start.
     */
    private var mProcessDocumentsOnStart : Boolean = true

    /**
     * Sends one close-document request through the payment app from a Timer thread, and the answer
     * arrives as CLOSE_DOC in onActivityResult. The operation list holds operationId only when a
     * non-empty document number and an operation id are both given. Example: processDocument(true)
     * passes null, so the list is empty; a declined SALE passes both, so it holds that one id.
     */
    private fun closeDocument(documentNumber: String?, operationId: String?) {
        val uuid = activityContext?.getPackageName() + '-' + AppInfo.appVersion

        val operationIds: ArrayList<String> = arrayListOf()

        if (!documentNumber.isNullOrEmpty() && operationId != null) {
            operationIds += operationId
        }

        val eftFactory = EFTRequestFactory(object : SmartPosLogger {
            override fun isDebugEnabled(): Boolean {
                return true
            }

            override fun onDebug(message: String) {}
            override fun onWarning(message: String) {}
            override fun onException(exception: java.lang.Exception) {}
        }, uuid)

        // Cleared before scheduling, so a flag left set by an earlier close cannot stop this
        // request's first send.
        mDocumentClosedSuccessfully = false

        // retries the request once a second, at most twice, until the document is closed or the
        // request has reached the payment app
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            // count grows after every run, the stopping one included: with no activity the task
            // tries at 0 s and 1 s and cancels itself at 2 s.
            var count = 0
            override fun run() {
                if (mDocumentClosedSuccessfully || count>=2) {
                    cancel();
                    timer.cancel()
                }
                else {
                    val request = if (documentNumber != null)
                        eftFactory.getCloseDocRequest(
                            CloseDocumentRequestModel(
                                documentNumber,
                                operationIds,
                                true,
                                true
                            )
                        )
                    else
                        null

                    activityContext?.startActivityForResult(
                        request?.intent(),
                        request?.requestCode() ?: 0
                    )
                    Log.d(
                        LOG_TAG,
                        "Send Close Document Request, document: " + documentNumber + ", operation: " + operationId
                    )
                    // The app answers every request it was started with: a second one would bring a
                    // second result, taken for the next queued document's.
                    if (activityContext != null) {
                        cancel()
                        timer.cancel()
                    }

                }
                count++
            }
        }, 0, 1000)
    }

    /**
     * A system start only switches off closing at start and returns, leaving the operation-id
     * queue as is. A non-reversal start clears that queue, so a later reversal can only target
     * operations recorded after this point.
     */
    fun onRetailTrnStarted(systemStarted:Boolean, isReversalTransaction: Boolean) {
        Log.d(
            LOG_TAG,
            "Transaction started, reversal: $isReversalTransaction"
            )

        if (systemStarted) {
            mProcessDocumentsOnStart = false
            return
        }

        if (!isReversalTransaction) {
            mOperationIdQueue.clear()
        }
    }

    /**
     * Cancellation wins when both flags are true. A cancel stores the accept flag as false and
     * closes the queue with empty operation lists; a finish stores true and closes each document
     * with its operation id. The flag is stored first so processNextDocument and a restart go on
     * in the same mode. With both flags false nothing happens.
     */
    fun onRetailTrnFinishedAndTotalsUpdated(isFinished: Boolean, isCanceled: Boolean) {
        if (isCanceled) {
            Log.d(
                LOG_TAG,
                "Close documents on trn cancel"
            )

            mNeedsToAcceptPayments = false
            mCloseDocumentsInProcess = true

            // try to process all documents if possible
            processDocument(true)
            return
        }

        if (isFinished) {
            Log.d(
                LOG_TAG,
                "Close documents on trn finish"
            )

            mCloseDocumentsInProcess = true
            mNeedsToAcceptPayments = true

            // try to process all documents if possible
            processDocument(false)
        }
    }

    /**
     * Returns the earliest inserted entry; it throws NoSuchElementException on an empty map, and
     * the callers in this class check isEmpty first.
     */
    fun first(map: LinkedHashMap<String, String>): Map.Entry<String, String> {
        return map.entries.iterator().next()
    }

    /**
     * Removes and returns the oldest operation id, or null when none is recorded; nothing is
     * persisted because this queue lives in memory.
     */
    private fun getOperationIdForReversal(): String? {
        if (!mOperationIdQueue.isEmpty()) {
            var operationIdEntry = first(mOperationIdQueue)
            mOperationIdQueue.remove(operationIdEntry.key)
            return operationIdEntry.value
        }

        return null
    }

    /**
     * Returns the key, which is the document number and not the operation id; the removal is
     * persisted at once, so onTerminalReady will not close that document after a restart.
     */
    private fun getDocumentNumberForCancel(): String? {
        if (!mOpenDocumentQueue.isEmpty()) {
            var operationIdEntry = first(mOpenDocumentQueue)
            mOpenDocumentQueue.remove(operationIdEntry.key)
            storeOpenDocuments()
            return operationIdEntry.key
            }

        return null
    }

    /**
     * Closes the first document in the queue
     */
    private fun processDocument(isCancel: Boolean) {
        // mCurrentProcessedDocument is recorded so processNextDocument drops exactly this entry
        // when its result arrives; an empty queue sends nothing and leaves
        // mCloseDocumentsInProcess as it was.
        if (!mOpenDocumentQueue.isEmpty()) {
            var documentEntry = first(mOpenDocumentQueue)
            mCurrentProcessedDocument = documentEntry.key

            closeDocument(documentEntry.key, if (isCancel) null else documentEntry.value)
        }
    }

    companion object {
        /**
         * Shared-preferences file name, and the keys for the persisted accept flag, open-document
         * queue and last document number.
         */
        const val MILAVIA_PAYMENT = "milavia_payment"
        const val MILAVIA_NEEDS_TO_CLOSE_DOCUMENTS = "milavia_needs_close_documents"
        const val MILAVIA_OPEN_DOCUMENTS_QUEUE = "milavia_open_documents_list"
        const val MILAVIA_LAST_DOC_NUMBER = "milavia_last_doc_number"

        // printer width in characters
        const val PRINTER_WIDTH = 32
    }
}
