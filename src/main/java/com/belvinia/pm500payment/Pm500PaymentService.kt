/*
 * Drives an external payment terminal app through a small status machine and reports results to
 * the register's EmbeddedTerminalListener. setTerminal wires up the terminal and calls start,
 * whose timer retries connect until the terminal reports ready. The payment, refund, reversal and
 * most administration requests build Transaction objects for performTransaction, which runs them,
 * refuses them or holds them in mCurrentTransaction. Terminal callbacks move mStatus and pass
 * results to the listener, mostly after a 200 ms delay on mHandler. The last amount and an
 * unfiscalized mark are kept in SharedPreferences, so onTerminalReady first reverses that amount
 * while the mark is set.
 */
package com.belvinia.pm500payment

import android.app.Activity
import android.os.Handler
import android.util.Log
import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess
import com.belvinia.androidlib.services.EmbeddedTerminalListener
import com.belvinia.androidlib.services.PaymentService
import com.belvinia.androidlib.ui.Toaster
import com.belvinia.pm500payment.transaction.Administration
import com.belvinia.pm500payment.transaction.Purchase
import com.belvinia.pm500payment.transaction.Refund
import com.belvinia.pm500payment.transaction.Reversal
import com.belvinia.pm500payment.transaction.Transaction
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt

class Pm500PaymentService : PaymentService(), Pm500Payment.Listener {
    /**
     * Set while a reversal runs so reversal() ignores repeats; onTransactionFailed and
     * onTransactionComplete clear it.
     */
    private var mReversalInProcess: Boolean = false

    private val LOG_TAG = "PM500PaymentService"

    enum class Status {
        idle,
        connect,
        terminalReady,
        inTransaction,
        connectionError
    }

    /**
     * Bound to the looper of the thread that constructs the service; every delayed listener call
     * and both stored runnables go through it.
     */
    private val mHandler = Handler()
    private var mTimer: Timer? = null

    /**
     * Decides what performTransaction does: idle starts connecting, inTransaction refuses as busy,
     * connectionError refuses, and connect or terminalReady run at once.
     */
    private var mStatus = Status.idle
    private var mCurrentTransactionType = Transaction.TransactionType.unknown
    /**
     * Holds a transaction that could not run yet. Set to null once one is started, or when
     * initialization fails.
     */
    private var mCurrentTransaction: Transaction? = null
    /**
     * Set by onRetailTrnStarted with systemStarted; while true, onRetailTrnFinished keeps the
     * unfiscalized mark. Every performTransaction call resets it.
     */
    private var mTryReversalOnStart = false

    /**
     * Posted by start's timer on each tick until the terminal is ready. A throwing connect goes to
     * onInitializeFailed, which returns the status to idle so the next tick tries again.
     */
    private val mConnect = Runnable {
        Log.d(LOG_TAG, "Connect")
        mStatus = Status.connect
        try {
            mTerminal!!.connect()
        } catch (e: Exception) {
            onInitializeFailed(e.message ?: getString(R.string.Msg_Initializing_Failed))
        }
    }

    /**
     * Reverses the last stored amount, converted back from hundredths: a stored 1250 gives 12.5,
     * and nothing stored gives 0.0. Status and type are set before run so a fast
     * onTransactionComplete takes the reversal branch.
     */
    private val mReversalTransaction: Runnable = Runnable {
        Log.d(LOG_TAG, "Reversal")

        val rev: Transaction = Reversal(mTerminal, _amount.toDouble() / 100)
        try {
            mStatus = Status.inTransaction
            mCurrentTransactionType = rev.transactionType
            mReversalInProcess = true
            rev.run()

        } catch (e: Exception) {
            onTransactionFailed(e.message ?: e.toString())
        }
    }

    private var mTerminal: Pm500Payment? = null
    private var activityContext: Activity? = null
    override fun resetData() {
    }

    /**
     * Starts false, so every transaction is refused until setInternetIsConnected(true) is called.
     */
    private var mInternetIsConnected: Boolean = false


    /**
     * Persisted, so a purchase that completed but was never confirmed by onRetailTrnFinished is
     * still seen after a restart.
     */
    private var mLastTransactionNotFiscalized: Boolean
        get() {
            val prefs = SharedPreferencesAccess(this, MARKETPOS_PAYMENT)
            val res = prefs.getConfigBooleanValue(TRANSACTION_NOT_FISCALIZED, false)
            Log.d(LOG_TAG, "LastTransactionNotFiscalized: $res")
            return res
        }
        private set(value) {
            val prefs = SharedPreferencesAccess(this, MARKETPOS_PAYMENT)
            Log.d(LOG_TAG, "LastTransactionNotFiscalized: $value")
            prefs.setConfigValue(TRANSACTION_NOT_FISCALIZED, value)
        }


    override fun onCreate() {
        super.onCreate()
        Log.d(LOG_TAG, "onCreate")
    }


    override fun onDestroy() {
        Log.d(LOG_TAG, "onDestroy")
        stop()
        super.onDestroy()
    }


    fun stop() {
        Log.d(LOG_TAG, "stop")
        mTimer?.cancel()
        mTerminal?.close()

    }

    /**
     * Ticks every 10 s starting at once. Ticks with a counter of 0 to 6 post a connect, which
     * makes 7 attempts. The tick at 70 s sees a counter of 7 and reports a timeout, unless the
     * status reached terminalReady or inTransaction first.
     */
    @Throws(Exception::class)
    fun start() {
        val timer = Timer()
        mTimer = timer
        var timeOutCounter = 0
        try {
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if (mStatus == Status.terminalReady || mStatus == Status.inTransaction || timeOutCounter > 6) {
                        timer.cancel()
                        if (timeOutCounter > 6) {
                            Toaster.ShowLong(activityContext, resources.getString(R.string.Msg_payment_app_cannot_connect))
                            onPaymentAppCannotConnect("Connection timeout")
                        }
                    } else {
                        mHandler.post(mConnect)
                    }
                    timeOutCounter++
                }
            }, 0, 1000 * 10.toLong()) // the time set here decides the interval for which you need to run your thread.
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mHandler.postDelayed({ (mListener as EmbeddedTerminalListener).onPaymentAppConnectionStarted() }, 100)
    }

    /**
     * A null terminal is ignored. setup runs before start, so the first connect tick finds the
     * terminal configured.
     */
    fun setTerminal(terminal: Pm500Payment?, context: Activity?) {
        if (terminal != null) {
            mTerminal = terminal
            setActivityContext(context)

            mTerminal!!.setListener(this)
            mTerminal!!.setup()
            mStatus = Status.idle

            start()
        }

    }

    /**
     * A non-null context needs mTerminal to be set already, or the !! throws.
     */
    fun setActivityContext(context: Activity?) {
        activityContext = context
        if (context != null) {
            mTerminal!!.setActivityContext(context)
        }
    }

    private fun performTransaction(transaction: Transaction) {
        // A transaction refused as busy leaves the running one's type and the stored one alone.
        if (mStatus != Status.inTransaction) {
            mCurrentTransactionType = Transaction.TransactionType.unknown
            // Kept while it cannot run now; onTerminalReady later starts it through
            // startPostponedTransaction.
            mCurrentTransaction = transaction
        }
        mTryReversalOnStart = false
        if (mListener is EmbeddedTerminalListener) {
            (mListener as EmbeddedTerminalListener).onTransactionStarted()
        }

        if (!mInternetIsConnected) {
            Log.d(LOG_TAG, "no internet")
            if (transaction.isReversal) mReversalInProcess = false
            mHandler.postDelayed({
                mListener?.let {
                    (mListener as EmbeddedTerminalListener).onOperationFailed(getString(R.string.Msg_no_internet_connection))
                }
            }, 200)
            // In both refusal branches the return only skips the rest of the method; the toast is
            // the sole extra step for administrative transactions. A non-administrative
            // transaction stays stored and can start later from onTerminalReady.
            if (transaction.isAdministrative()) {
                Toaster.ShowLong(activityContext, getString(R.string.Msg_no_internet_connection))
                return
            }
        } else if (mStatus == Status.connectionError) {
            Log.d(LOG_TAG, "no connection to payment app")
            if (transaction.isReversal) mReversalInProcess = false
            mHandler.postDelayed({
                mListener?.let {
                    (mListener as EmbeddedTerminalListener).onOperationFailed(getString(R.string.Msg_payment_app_cannot_connect))
                }
            }, 200)
            if (transaction.isAdministrative()) {
                Toaster.ShowLong(activityContext, resources.getString(R.string.Msg_payment_app_cannot_connect))
                return
            }
        } else {
            try {
                when (mStatus) {
                    // The transaction was stored above, so it runs from onTerminalReady once the
                    // new connection succeeds.
                    Status.idle -> {
                        Log.d(LOG_TAG, "Not initialized")
                        start()
                    }
                    Status.inTransaction -> {
                        Log.d(LOG_TAG, "Terminal is busy")
                        // The transaction is not queued to run after the busy one finishes.
                        mHandler.postDelayed({ onTransactionFailed(getString(R.string.Msg_Busy)) }, 200)
                    }
                    else -> {
                        mStatus = Status.inTransaction
                        mCurrentTransactionType = transaction.transactionType
                        // Runs now, so it is no postponed transaction for a later reversal to restart.
                        mCurrentTransaction = null
                        transaction.run()
                    }
                }
            } catch (e: Exception) {
                Log.d(LOG_TAG, "performTransaction failed : " + e.message)
                // The failure goes out as display text too. onDisplayText forwards it only because
                // the status has just been set back to terminalReady.
                mStatus = Status.terminalReady
                mHandler.post{
                    onDisplayText(getString(R.string.Msg_Transaction_Failed))
                }
                mHandler.postDelayed({
                        (mListener as EmbeddedTerminalListener).onOperationFailed(getString(R.string.Msg_Transaction_Failed))
                }, 200)
                e.printStackTrace()
            }

        }
    }

    fun payment(amount: Double) {
        // Stored in hundredths for a later automatic reversal, e.g. 12.5 becomes 1250.
        _amount = (amount * 100).roundToInt()
        val purchase = Purchase(mTerminal, amount)
        performTransaction(purchase)
    }

    fun reversal(amount: Double) {
        // Blocks repeated reversals; cleared by onTransactionFailed, onTransactionComplete or a
        // reversal refused for no internet or no connection.
        // The amount passed here is not stored in _amount.
        if(mReversalInProcess) return
        Log.d(LOG_TAG, "Reversal")
        mReversalInProcess = true
        val rev = Reversal(mTerminal, amount)
        performTransaction(rev)
    }

    fun refund(amount: Double) {
        _amount = (amount * 100).roundToInt()
        val refund = Refund(mTerminal, amount)
        performTransaction(refund)
    }

    fun administration(admCode: Int) {
        // Code 49 never reaches the terminal. It reports a cancellation, then reverses the stored
        // amount on the main thread if the unfiscalized mark is set.
        if (admCode == 49) {
            mHandler.postDelayed({
                onTransactionFailed(getString(R.string.Msg_Transaction_Cancelled))
                if (mLastTransactionNotFiscalized) {
                    mReversalTransaction.run()
                }
            }, 200)
            return
        }
        val admin = Administration(mTerminal, admCode)
        performTransaction(admin)
    }


    fun onRetailTrnStarted(systemStarted: Boolean, isReversalTransaction: Boolean) {
        Log.d(LOG_TAG, "Retail transaction started, reversal: $isReversalTransaction")
        if (systemStarted) {
            mTryReversalOnStart = true
        }
    }

    /**
     * The mark is cleared only when no system-started retail transaction is pending. Otherwise it
     * stays set, and the next onTerminalReady reverses it.
     */
    fun onRetailTrnFinished() {
        Log.d(LOG_TAG, "Retail transaction finished")
        if (!mTryReversalOnStart) {
            mLastTransactionNotFiscalized = false
        }
    }

    /**
     * Read and written through SharedPreferences on each access, defaulting to 0. Only payment and
     * refund write it.
     */
    private var _amount: Int
        get() {
            val prefs = SharedPreferencesAccess(this, MARKETPOS_PAYMENT)
            return prefs.getConfigIntValue(TRANSACTION_AMOUNT, 0)
        }
        set(a) {
            val prefs = SharedPreferencesAccess(this, MARKETPOS_PAYMENT)
            prefs.setConfigValue(TRANSACTION_AMOUNT, a)
        }





    fun setInternetIsConnected(isInternetConnected: Boolean) {
        mInternetIsConnected = isInternetConnected
    }

    /**
     * Reaching ready again without leaving it first does nothing, so a pending reversal or
     * postponed transaction is not started twice.
     */
    override fun onTerminalReady() {
        //Duplicate status update
        if (mStatus == Status.terminalReady) {
            return
        }

        Log.d(LOG_TAG, "Terminal Ready")
        mStatus = Status.terminalReady
        // The reversal takes precedence and the postponed transaction stays stored. When the
        // reversal completes, onTransactionComplete starts it instead of reporting the reversal.
        if (mLastTransactionNotFiscalized) {
            //Found unfiscalized transaction. Action is reversal
            mHandler.postDelayed(mReversalTransaction, 200)
        } else if (mCurrentTransaction != null) {
            //Do postponed transaction
            startPostponedTransaction()
        }

        mHandler.postDelayed({ (mListener as EmbeddedTerminalListener).onPaymentAppConnected() }, 200)
    }

    /**
     * Needs mCurrentTransaction to be non-null. Type and status are set before posting so its
     * completion is classified correctly and a new request in the 200 ms gap is refused as busy.
     * Clearing the field keeps it from running twice.
     */
    private fun startPostponedTransaction() {
        Log.d(LOG_TAG, "Start postponed transaction")
        mCurrentTransactionType = mCurrentTransaction!!.transactionType
        mStatus = Status.inTransaction
        mHandler.postDelayed(mCurrentTransaction!!, 200)
        mCurrentTransaction = null
    }

    /**
     * Text that arrives while connecting or in a transaction is dropped.
     */
    override fun onDisplayText(displayText: String) {
        if (mStatus == Status.terminalReady) {
            mHandler.post {
                (mListener as EmbeddedTerminalListener).onDisplayText(displayText)
            }
        }
    }

    /**
     * Forwarded directly on the caller's thread, always with false.
     */
    override fun onPrintText(printText: String) {
        (mListener as EmbeddedTerminalListener).onPrintText(printText, false)
    }

    /**
     * Leaves the unfiscalized mark unchanged, so a failed reversal is tried again on the next
     * onTerminalReady.
     */
    override fun onTransactionFailed(errorMessage: String) {
        mStatus = Status.terminalReady
        mReversalInProcess = false
        mHandler.postDelayed({ (mListener as EmbeddedTerminalListener).onOperationFailed(errorMessage) }, 200)
    }

    override fun onTransactionComplete(referenceId: String) {
        Log.d(LOG_TAG, "onTransaction Complete, reference id=$referenceId")
        // The app answers on a worker thread. The completion runs on the main thread, where the
        // register's calls arrive, so the register hears of it only together with the flags below.
        mHandler.post {
            mStatus = Status.terminalReady
            when (mCurrentTransactionType) {
                Transaction.TransactionType.financial -> (mListener as EmbeddedTerminalListener).onOperationSuccess(referenceId, 0)
                Transaction.TransactionType.administrative -> (mListener as EmbeddedTerminalListener).onOperationSuccess(null, 0)
                // A reversal started by onTerminalReady with a non-reversal still waiting: the
                // waiting one starts and the listener gets no success for the reversal itself.
                Transaction.TransactionType.reversal ->

                    if (mCurrentTransaction != null && mLastTransactionNotFiscalized && !mCurrentTransaction!!.isReversal) {
                        startPostponedTransaction()
                    } else {
                        (mListener as EmbeddedTerminalListener).onOperationSuccess(referenceId, 0)
                    }

                else -> {
                }
            }
            // Every completed financial transaction is marked unfiscalized until onRetailTrnFinished
            // clears it; an administrative one leaves the mark. This reads the type after a possible
            // startPostponedTransaction, so it reflects the postponed transaction in that case.
            if (mCurrentTransactionType != Transaction.TransactionType.administrative) mLastTransactionNotFiscalized = mCurrentTransactionType == Transaction.TransactionType.financial
            mReversalInProcess = false
        }
    }

    /**
     * Returns to terminalReady without touching mReversalInProcess or the unfiscalized mark.
     */
    override fun onError(errorMessage: String) {
        Log.d(LOG_TAG, "onError: $errorMessage")
        mHandler.postDelayed({ (mListener as EmbeddedTerminalListener).onOperationFailed(errorMessage) }, 200)
        mStatus = Status.terminalReady

    }

    /**
     * Returning to idle lets start's timer retry. The postponed transaction is dropped after its
     * failure has already been reported here.
     */
    override fun onInitializeFailed(message: String) {
        Log.d(LOG_TAG, "Initialize failed:$message")
        mStatus = Status.idle
        mCurrentTransaction = null
        mHandler.postDelayed({ (mListener as EmbeddedTerminalListener).onOperationFailed(message) }, 200)
    }

    /**
     * Puts the service in connectionError, where performTransaction refuses every request. The
     * listener gets the same onPaymentAppConnected call as on success and can tell the two apart
     * through isPaymentAppLoggedIn.
     */
    override fun onPaymentAppCannotConnect(message: String) {
        Log.d(LOG_TAG, "Payment app cannot connect")
        mStatus = Status.connectionError
        mHandler.postDelayed({ (mListener as EmbeddedTerminalListener).onPaymentAppConnected() }, 200)
    }

    /**
     * False during a transaction as well, because only terminalReady counts.
     */
    val isPaymentAppLoggedIn : Boolean
        get() = mStatus == Status.terminalReady

    fun updatePaymentApp() {
        administration(52)
    }

    companion object {

        /**
         * Name of the SharedPreferences store that holds the amount and the unfiscalized mark.
         */
        const val MARKETPOS_PAYMENT = "marketpos_payment"
        const val TRANSACTION_AMOUNT = "transaction_amount"
        const val TRANSACTION_NOT_FISCALIZED = "transaction_not_fiscalized"
        const val POI_TRANSACTION_ID = "poi_transaction_id"
    }
}
