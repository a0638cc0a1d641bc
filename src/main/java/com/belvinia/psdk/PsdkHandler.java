/*
 * Wraps a payment SDK for a point-of-sale app. It creates the SDK, connects to a terminal over
 * TCP/IP on one background thread, logs in, and starts payments, voids, sessions, last-transaction
 * queries and barcode scans. Every SDK callback goes to one CommerceListenerAdapter. It publishes
 * TransactionManagerState through an observable field, tears down on disconnect status codes, and
 * sets m_tryRestoreConnect so that Connect or Reconnect will initialize again. It also turns
 * payment and reconciliation results into printed receipts and success or failure calls on a
 * TrnListener. CreatePsdk and setTrnListener must run before anything else, because the other
 * methods dereference mPsdk and the callbacks dereference mTrnListener.
 */
package com.belvinia.psdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.databinding.ObservableField;

import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.androidlib.Interfaces.BarcodeScannerListener;
import com.belvinia.androidlib.ui.Toaster;
import com.solralio.payment_sdk.AmountAdjustedEvent;
import com.solralio.payment_sdk.AmountAdjustedEventResponse;
import com.solralio.payment_sdk.AmountTotals;
import com.solralio.payment_sdk.AuthorizationResult;
import com.solralio.payment_sdk.CommerceEvent;
import com.solralio.payment_sdk.CommerceListenerAdapter;
import com.solralio.payment_sdk.Decimal;
import com.solralio.payment_sdk.LoginCredentials;
import com.solralio.payment_sdk.NotificationEvent;
import com.solralio.payment_sdk.NotificationType;
import com.solralio.payment_sdk.Payment;
import com.solralio.payment_sdk.PaymentCompletedEvent;
import com.solralio.payment_sdk.PaymentSdk;
import com.solralio.payment_sdk.PrintEvent;
import com.solralio.payment_sdk.PsdkDeviceInformation;
import com.solralio.payment_sdk.PsdkLogLevel;
import com.solralio.payment_sdk.Receipt;
import com.solralio.payment_sdk.ReceiptType;
import com.solralio.payment_sdk.ReconciliationEvent;
import com.solralio.payment_sdk.ReconciliationsListEvent;
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum;
import com.solralio.payment_sdk.ScannerListener;
import com.solralio.payment_sdk.Status;
import com.solralio.payment_sdk.Transaction;
import com.solralio.payment_sdk.TransactionEvent;
import com.solralio.payment_sdk.TransactionManager;
import com.solralio.payment_sdk.TransactionManagerState;
import com.solralio.payment_sdk.TransactionQuery;
import com.solralio.payment_sdk.TransactionQueryEvent;
import com.solralio.payment_sdk.TransactionType;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PsdkHandler
{
    private static final String TAG = "PsdkHandler";

    /**
     * Null until CreatePsdk runs and null again after Close; nearly every other method
     * dereferences it without a check.
     */
    public PaymentSdk mPsdk;
    /**
     * Starts at UNKNOWN and is reset to UNKNOWN by CreatePsdk; both updateState overloads set it,
     * and observers see each change.
     */
    final ObservableField<TransactionManagerState> mStateObservable = new ObservableField<TransactionManagerState>(TransactionManagerState.UNKNOWN);
    /**
     * A single thread, so Connect's setup tasks run one at a time, in submission order, off the
     * caller's thread.
     */
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    private ConnectionProtocol.TrnListener mTrnListener;
    private BarcodeScannerListener mBarcodeScannerListener;
    /**
     * Assigned only in handleStatus; the no-argument updateState reads it and reports UNKNOWN
     * while it is still null.
     */
    TransactionManager mTransactionManager = null;
    /**
     * Filled by Connect's task and reused unchanged by Reconnect, so Reconnect depends on an
     * earlier Connect having filled it.
     */
    HashMap<String, String> mParameters = new HashMap();
    /**
     * Entries are added only for external terminals and are never removed, so they stay in place
     * for later Connect calls.
     */
    HashMap<String, String> mCapabilities = new HashMap();

    /**
     * While true, the next LOGGED_IN state shows the connected toast and calls onTerminalReady,
     * then clears the flag. Connect and Reconnect do nothing while it is false. CreatePsdk and
     * each disconnect path set it back to true.
     */
    public boolean m_tryRestoreConnect = false;
    private Context mContext;
    /**
     * Selects HTML rather than plain text for receipts and reports, skips the NEXO capabilities
     * and saved-device reuse in Connect and Reconnect, and makes Login bind the print service.
     */
    public boolean m_isInternal = false;
    /**
     * Taken from the most recent payment-completed event, whatever its outcome, and null when that
     * event carried no payment; Void attaches it to the void request.
     */
    private String mCompletedAppSpecificData;

    private final static  String PSDK_LOGS_DIR = "/miniPOS/PSDK/Logs";
    private final static String PSDK_LAST_GROUP_ID_DIR = "/miniPOS/PSDK/GroupId";
    /**
     * Decimal text sent as the totals group id with every payment and void. CreatePsdk loads it
     * from a file, and a group totals event increments and saves it while m_isZreport is set.
     */
    public String m_TotalGroupId = "0";
    /**
     * Read only by the GroupTotalsEvent branch, so callers set it before requesting totals.
     */
    public boolean m_isZreport;

    /**
     * Created only on models that report T650P compatibility, so it can stay null;
     * isPrintServiceAvailable and getPrinterState check for that.
     */
    private PsdkPrintService mPrintService;

    /**
     * Must be set before SDK events arrive, since every callback handler calls the listener.
     */
    public void setTrnListener(ConnectionProtocol.TrnListener mTrnListener) {
        this.mTrnListener = mTrnListener;
    }

    public void setPsdkBarcodeScannerListener(BarcodeScannerListener listener) {
        this.mBarcodeScannerListener = listener;
    }

    /**
     * Logs the change and publishes the new state. The reconnect check runs before the set, so
     * onTerminalReady fires while observers still hold the old state.
     */
    private void updateState(TransactionManagerState state)
    {
            Log.d(TAG, "Update state " + mStateObservable.get() + " to " + state.name());
            // The name comparison matches the LOGGED_IN constant. Clearing the flag makes the
            // toast and onTerminalReady fire once for each restored connection.
            if(state.name().equals("LOGGED_IN") && m_tryRestoreConnect) {
                Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.Msg_Connected));
                mTrnListener.onTerminalReady();
                m_tryRestoreConnect = false;
            }
            mStateObservable.set(state);
    }

    /**
     * Derives the state from the cached manager. With no manager it reports UNKNOWN. If the
     * manager says UNKNOWN it reports NOT_LOGGED_IN, and any other manager state, e.g. LOGGED_IN,
     * is passed through as is.
     */
    private void updateState()
    {
        TransactionManagerState state = TransactionManagerState.UNKNOWN;

        if (mTransactionManager != null)
        {
            state = mTransactionManager.getState();
            if (state != TransactionManagerState.UNKNOWN)
                updateState(state);
            else
                updateState(TransactionManagerState.NOT_LOGGED_IN);
        }
        else
            updateState(state);
    }

    /**
     * Passed to initializeFromValues by Connect and Reconnect; the SDK delivers all transaction,
     * status, notification, report and query callbacks here.
     */
    private CommerceListenerAdapter mCommerceListener = new CommerceListenerAdapter() {
        @Override
        public void handleTransactionEvent(TransactionEvent ev) {
            int status = ev.getStatus();
            Log.i(TAG, "handleTransactionEvent: " + ev.getType() + " : " + mPsdk.getTransactionManager().getState());

            // Any nonzero status first waits 3 seconds on the callback thread. Only codes -30 and
            // -5 then tear down, report the disconnect and a failure, and flag a reconnect. Other
            // nonzero codes only cause the delay.
            if(status != 0) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(-30 == status || -5 == status) {
                    // Teardown comes before the flag is set, so a Connect or Reconnect triggered
                    // by these listener calls builds a fresh initialization.
                    mPsdk.tearDown();
                    mTrnListener.onTerminalDisconnected();
                    m_tryRestoreConnect = true;
                    mTrnListener.transactionFailed(mContext.getResources().getString(R.string.Msg_Not_Connected));
                }
            }
            // Runs for every status, zero or not, so the observable always ends on the manager's
            // current state.
            updateState(mPsdk.getTransactionManager().getState());
        }

        @Override
        public void handleCommerceEvent(CommerceEvent ev) {
            int status = ev.getStatus();
            Log.i(TAG, "handleCommerceEvent: " + ev.getType() + " : " + mPsdk.getTransactionManager().getState());
            //to self stop all scanners
            EndSession();
        }


        @Override
        public void handlePrintEvent(PrintEvent event) {
            Log.i(TAG, "handlePrintEvent: " + event.getType() + " : " + mPsdk.getTransactionManager().getState());
        }

        @Override
        public void handlePaymentCompletedEvent(PaymentCompletedEvent ev) {
            // Ends the session, stores the app-specific data for Void, and reports success or
            // failure. It then always passes false to SaveOrDeleteLastTender.
            Log.i(TAG, "handlePaymentCompletedEvent: " + ev.getType() + " : " + mPsdk.getTransactionManager().getState());
            // Ended for every outcome, and before the result is reported, so a request sent on the
            // result comes after it.
            //to self stop all scanners
            EndSession();
            // Stored before the outcome is checked, so a Void after a failed payment still carries
            // that payment's data.
            mCompletedAppSpecificData = ev.getPayment() != null ? ev.getPayment().getAppSpecificData() : null;

            // Only these two event types with status 0 can succeed, and success goes through
            // processTransactionResult. A nonzero status or any other type reports the event
            // message as a failure. Status 0 with no payment reports neither success nor failure.
            if("TRANSACTION_PAYMENT_COMPLETED".equals(ev.getType()) || "TRANSACTION_ENDED".equals(ev.getType())) {
                if(ev.getStatus() != 0) {//check for failed results
                    mTrnListener.transactionFailed(ev.getMessage());
                }
                else
                {
                    Payment rec = ev.getPayment();
                    if (rec != null)
                    {
                        AuthorizationResult result = rec.getAuthResult();
                        processTransactionResult(rec, result, ev.getMessage());
                    }
                }
            }else {
                //failed results
                mTrnListener.transactionFailed(ev.getMessage());
            }

            // Runs for every outcome, so the saved tender is cleared even after a failure.
            mTrnListener.SaveOrDeleteLastTender(false);
        }

        // Sends back the response the event generates, unchanged and right away, so the
        // transaction continues without any amount check here.
        @Override
        public void handleAmountAdjustedEvent(AmountAdjustedEvent ev) {
            Log.i(TAG, "handleAmountAdjustedEvent");
            AmountAdjustedEventResponse response = ev.generateAmountAdjustedEventResponse();
            mPsdk.getTransactionManager().sendEventResponse(AmountAdjustedEventResponse.asCommerceResponse(response));
        }

        // Re-reads the manager on every status so the no-argument updateState sees the current
        // one. TEARDOWN and ERROR show the not-connected toast and set UNKNOWN. SUCCESS sets
        // UNKNOWN for code 0 and otherwise derives the state. INITIALIZED derives it for code 0
        // and sets UNKNOWN for unlisted codes. Any other type derives it.
        @Override
        public void handleStatus(Status status) {
            int code;

            mTransactionManager = mPsdk.getTransactionManager();
            code = status.getStatus();
            switch (status.getType())
            {
                case "STATUS_TEARDOWN":
                    Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.Msg_Not_Connected));
                    updateState(TransactionManagerState.UNKNOWN);
                    break;
                case "STATUS_SUCCESS":
                    if(code == 0)
                        updateState(TransactionManagerState.UNKNOWN);
                    else
                        updateState();
                    break;
                case "STATUS_ERROR":
                    Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.Msg_Not_Connected));
                    updateState(TransactionManagerState.UNKNOWN);
                    break;
                case "STATUS_INITIALIZED":
                    // Example: an initialized SDK whose manager still reports UNKNOWN ends up
                    // published as NOT_LOGGED_IN.
                    if(code == 0){
                        updateState();
                    }else if(-30 == code || -5 == code){
                        //No network error
                        mPsdk.tearDown();
                        Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.Msg_Not_Connected));
                        // The state is left as it was and onTerminalDisconnected is not called
                        // here; only the flag lets the next Connect or Reconnect initialize again.
                        m_tryRestoreConnect = true;
                    }else{
                        updateState(TransactionManagerState.UNKNOWN);
                    }
                    break;
                default:
                    updateState();
                    break;
            }
        }

        // Shows the event message first, then handles the type-specific work. After that, a report
        // with plain text is printed and reported as success, and anything else is reported as
        // failure.
        @Override
        public void handleReconciliationEvent(ReconciliationEvent ev) {
            eventReceived(ev.getStatus(), ev.getType(), ev.getMessage());

            Receipt report = ev.getReport();
            switch (ev.getType())
            {
                case "ActiveTotalsEvent":
                {
                    Log.i(TAG, "Active Totals");
                    break;
                }
                case "ReconciliationEvent": {
                    Log.i(TAG, "Reconcile");
                    break;
                }
                case "GroupTotalsEvent":
                {
                    // Example: with m_TotalGroupId "4" in Z-report mode, the id becomes "5" and is
                    // written to the file before the report prints, so later payments use the new
                    // group.
                    if(m_isZreport)
                    {
                        int groupId = Integer.parseInt(m_TotalGroupId);
                        groupId++;
                        m_TotalGroupId = String.valueOf(groupId);
                        saveLastTotalsGroupId();
                    }
                    break;
                }
                default:
                    break;
            }


            // Emptiness is judged on the plain text even when the HTML form is printed. Success is
            // reported with a null payment id and 0 tips.
            if(report != null && !report.getAsPlainText().isEmpty()) {
                String text = ((m_isInternal) ? report.getAsHtml() : report.getAsPlainText());
                mTrnListener.printDocument(FormatTextByWidth(text, 32), true, false);
                mTrnListener.transactionSuccess(null, 0);
            }
            else
            {
                mTrnListener.transactionFailed(ev.getMessage());
            }
        }

        // Status -5 is handled like the transaction-event disconnect, but without the delay and
        // without a transactionFailed call. REMOVE_CARD passes true to SaveOrDeleteLastTender,
        // while payment completion and the last-transaction query pass false.
        @Override
        public void handleNotificationEvent(NotificationEvent ev) {
            Log.i(TAG, "Received event " + ev.getType() + " with type " + ev.getNotificationType() + ". " + ev.getMessage());
            if(ev.getStatus() == -5) {
                mPsdk.tearDown();
                Toaster.ShowLong(mContext, mContext.getResources().getString(R.string.Msg_Not_Connected));
                mTrnListener.onTerminalDisconnected();
                m_tryRestoreConnect = true;
            }

            if(ev.getNotificationType() == NotificationType.REMOVE_CARD)
                mTrnListener.SaveOrDeleteLastTender(true);

            if(ev.getNotificationType() == NotificationType.WAITING_FOR_SIGNATURE)
                mTrnListener.displayMessage(mContext.getResources().getString(R.string.Msg_Wait_For_Signature));
        }

        // Only displays the event message; the list itself is not read.
        @Override
        public void handleReconciliationsListEvent(ReconciliationsListEvent ev) {
            eventReceived(ev.getStatus(), ev.getType(), ev.getMessage());
        }

        // Answers TransactionQuery. Only the first found payment is used, and it goes through
        // processTransactionResult as a completed payment would, so receipts print again and the
        // listener gets success or failure. When nothing is found, the listener only gets
        // SaveOrDeleteLastTender(false).
        @Override
        public void handleTransactionQueryEvent(TransactionQueryEvent ev) {
            Log.i(TAG, "handleLastTransactionQueryEvent: " + ev.getType() + " : " + mPsdk.getTransactionManager().getState());
            if(ev.foundPayments()) {
                Payment rec = ev.getPayments().get(0);
                if(rec != null) {
                    AuthorizationResult auth = rec.getAuthResult();
                    Log.i(TAG,"Payment[0]" +
                            "\nPayment ID : " + rec.getPaymentId() +
                            "\nAuth Code : " + rec.getAuthCode() +
                            "\nInvoice : " + rec.getInvoice() +
                            "\nAmount : " + rec.getPaymentAmount().toString() +
                            "\nAuthorisation result : " + auth.toString() +
                            "\n-------------------------------------------");
                    processTransactionResult(rec, auth, ev.getMessage());
                }
            }else{
                Log.i(TAG, "handleLastTransactionQueryEvent: Transaction Not Found");
            }

            mTrnListener.SaveOrDeleteLastTender(false);
        }

    };

    /**
     * Shared by the reconciliation handlers: logs the event and shows its message through the
     * listener.
     */
    private void eventReceived(int status, String type, String message) {
        Log.i(TAG, "Received event " + type + " with status " + status + ". " + message);
        mTrnListener.displayMessage(message);
    }

    /**
     * Stores the context, resets the published state, and creates the SDK only once. Repeat calls
     * keep the existing instance and its logging setup but create a new print service on
     * compatible models. It loads the saved group id and sets the reconnect flag, so the first
     * Connect proceeds.
     */
    public void CreatePsdk(final Context context) {
        Log.i(TAG, "Create PSDK");

        mContext = context;
        mStateObservable.set(TransactionManagerState.UNKNOWN);

        if(mPsdk == null) {
            mPsdk = PaymentSdk.create(mContext);
            // Logs go under the external storage directory, which getPsdkDirs creates if needed.
            mPsdk.configureLogFile(getPsdkDirs(PSDK_LOGS_DIR) + "/psdk.log", 2048);
            mPsdk.configureLogLevel(PsdkLogLevel.LOG_DEBUG);
        }

        if(PeripheralInfo.isModelT650PCompatible())
            mPrintService = new PsdkPrintService(mContext);

        m_TotalGroupId = readLastTotalGroupId();
        m_tryRestoreConnect = true;
    }

    /**
     * Builds an absolute path under external storage and tries to create the directories. The
     * mkdirs result is not checked, so the path is returned either way.
     */
    private String getPsdkDirs(String dir) {
        File newDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + dir);
        if (!newDir.exists())
            newDir.mkdirs();
        return newDir.getAbsolutePath();
    }

    /**
     * Records the internal flag even on the early returns. It does nothing for the literal address
     * checked below or when no reconnect is pending. Otherwise it queues the setup on the single
     * thread and returns at once; results come back through handleStatus.
     */
    public void Connect(final String ipaddress , Boolean isInternal) {

        Log.i(TAG,"Init PSDK");
        this.m_isInternal = isInternal;

        if (ipaddress.equals("000.000.000.000")) {
            return;
        }

        if(!m_tryRestoreConnect)
            return;

        mExecutorService.execute(() -> {
            mParameters.put("DEVICE_CONNECTION_TYPE_KEY", "tcpip");
            mParameters.put("DEVICE_ADDRESS_KEY", ipaddress);

            // External terminals get the NEXO protocol with host authentication off. The saved
            // device information, when present, is reused before initializing.
            if(!m_isInternal) {
                mCapabilities.put("DEVICE_PROTOCOL_KEY", "NEXO");
                mCapabilities.put("DEVICE_HOST_AUTHENTICATION_ENABLED", "false");
                PsdkDeviceInformation savedDeviceInfo = mPsdk.getDeviceInformation();
                if(null != savedDeviceInfo) {
                    mPsdk.UseDevice(savedDeviceInfo, false); //Use the saved device info
                }
            }

            // Internal terminals apply whatever the map holds, which is empty unless an earlier
            // external Connect filled it.
            mPsdk.getTransactionManager().setCapabilities(mCapabilities);

            Log.i(TAG, "TransactionState : "+ mPsdk.getTransactionManager().getState());

            mPsdk.initializeFromValues(mCommerceListener, mParameters);

        });
    }

    /**
     * Releases the print service and tears down the SDK. mPsdk is then null, so CreatePsdk must
     * run again before any other call.
     */
    public void Close() {
        if(mPrintService != null)
            mPrintService.Close();
        mPrintService = null;
        Log.i(TAG, "PSDK connection closed");
        mPsdk.tearDown();
        mPsdk = null;
    }

    public PsdkPrintService getPrintService()
    {
        return mPrintService;
    }

    /**
     * Logs in with fixed credentials whose only non-null value is "miniPOS"; the call's result is
     * not checked here. In internal mode it also binds the print service, which therefore must
     * exist.
     */
    public void Login() {
        Log.i(TAG,"Login");
        LoginCredentials loginCredentials = LoginCredentials.createWith2("miniPOS", null, null,null);
        mPsdk.getTransactionManager().loginWithCredentials(loginCredentials);
        if(m_isInternal)
            mPrintService.bindToPrintService();
    }

    /**
     * Repeats Connect's initialization on the caller's thread, using the stored parameters and
     * capabilities without rebuilding them, and only while a reconnect is pending.
     */
    public void Reconnect() {
        Log.i(TAG,"Reconnect");
        if(m_tryRestoreConnect) {
            if(!m_isInternal) {
                PsdkDeviceInformation savedDeviceInfo = mPsdk.getDeviceInformation();
                if(null != savedDeviceInfo) {
                    mPsdk.UseDevice(savedDeviceInfo, false); //Use the saved device info
                }
            }
            mPsdk.initializeFromValues(mCommerceListener, mParameters);
        }
    }

    /**
     * The tip is added to the total and also sent as cashback, while subtotal and tax are zero.
     * Example: amount 10.00 and tip 2.00 give total 12.00 and cashback 2.00. Amounts are built
     * from doubles.
     */
    public void Payment(double amount, double tip, TransactionType trnType) {
        Log.i(TAG,"Payment");

        Payment payment = Payment.create();
        final AmountTotals requestedAmounts = payment.getRequestedAmounts();
        requestedAmounts.setSubtotal(new Decimal(0.00));
        requestedAmounts.setTax(new Decimal(0.00));
        requestedAmounts.setTotal(new Decimal(amount + tip));
        requestedAmounts.setCashback(new Decimal(tip));
        payment.setTransactionType(trnType);
        payment.setTotalsGroupId(String.valueOf(m_TotalGroupId));

        mPsdk.getTransactionManager().startPayment(payment);
    }

    /**
     * Builds a payment that carries only the stored app-specific data and the current group id.
     * That data is null if no payment-completed event has arrived yet or if the last one had no
     * payment.
     */
    public void Void(){
        Log.i(TAG,"Start Void");
        final Payment payment = Payment.create();
        payment.setAppSpecificData(mCompletedAppSpecificData);
        payment.setTotalsGroupId((String.valueOf(m_TotalGroupId)));
        mPsdk.getTransactionManager().processVoid(payment);
    }

    /**
     * Opens a session with an empty transaction; the listener closes it through EndSession after
     * commerce and payment-completed events.
     */
    void StartSession(){
        Log.i(TAG,"Start Session");
        Transaction transactionSession = Transaction.create();
        mPsdk.getTransactionManager().startSession2(transactionSession);
    }

    void Abort() {
        Log.i(TAG,"Abort transaction");
        mPsdk.getTransactionManager().abort();
    }

   void EndSession() {
        Log.i(TAG,"EndSession");
       mPsdk.getTransactionManager().endSession();
    }

    /**
     * Forwards the flag unchanged to the listener.
     */
    void OnTerminalConnectStarted(boolean isConneceted){
        Log.i(TAG,"Started connect to terminal");
        mTrnListener.onTerminalConnectStarted(isConneceted);
    }

    // Transaction Query - queries the last transaction
    void TransactionQuery() {
        // The query result arrives later in handleTransactionQueryEvent; the returned status is
        // only logged.
        TransactionQuery query = TransactionQuery.create();
        query.setQueryingLastTransaction(true);
        com.solralio.payment_sdk.Status status = mPsdk.getTransactionManager().getReportManager().queryTransactions(query);
        Log.i(TAG, "Last Transaction Query " + status.getStatus() + " : " + status.getMessage());
    }

    /**
     * Requires the print service to exist, since it is called without a null check.
     */
    public void printBitmap(Bitmap image, boolean feed)
    {
        mPrintService.printBitmap(image, feed);
    }

    public void printText(String text, boolean feed)
    {
        mPrintService.printString(text, feed);
    }

    /**
     * False when no print service was created, e.g. on models that do not report T650P
     * compatibility.
     */
    public boolean isPrintServiceAvailable() {
        return mPrintService != null && mPrintService.isPrintServiceAvailable();
    }

    /**
     * Returns the ordinal of PS_FAIL when there is no print service, otherwise the service's own
     * state value.
     */
    public int getPrinterState() {
        int res = PsdkPrintService.PrinterState.PS_FAIL.ordinal();
        if(mPrintService != null) {
            res = mPrintService.getPrinterState();
        }
        return res;
    }

    /**
     * Authorized, refunded and voided results print the customer receipt, then the merchant
     * receipt, and report success with tips in hundredths. Declined, cancelled and timeout results
     * print only the customer receipt and report failure with the message. Any other result
     * reports nothing.
     */
    private void processTransactionResult(final Payment payment, final AuthorizationResult result, String message) {
        switch (result) {
            case AUTHORIZED:
            case AUTHORIZED_EXTERNALLY:
            case REFUNDED:
            case VOIDED: {
                final HashMap<ReceiptType, Receipt> receipts = payment.getReceipts();
                final Receipt merchantReceipt = receipts.get(ReceiptType.MERCHANT);
                final Receipt customerReceipt = receipts.get(ReceiptType.CUSTOMER);
                if (customerReceipt != null && customerReceipt.getAsPlainText() != null) {
                    String receipt = FormatTextByWidth(((m_isInternal) ? customerReceipt.getAsHtml() : customerReceipt.getAsPlainText()), 32);
                    // The second argument is true only when no merchant receipt follows. The third
                    // is true when the HTML form contains "signature_image".
                    mTrnListener.printDocument(receipt, merchantReceipt == null, customerReceipt.getAsHtml().contains("signature_image"));
                }
                if (merchantReceipt != null && merchantReceipt.getAsPlainText() != null) {
                    String receipt = FormatTextByWidth(((m_isInternal) ? merchantReceipt.getAsHtml() : merchantReceipt.getAsPlainText()), 32);
                    mTrnListener.printDocument(receipt, true, merchantReceipt.getAsHtml().contains("signature_image"));
                }
                int tips = 0;
                Decimal tip = payment.getAmounts().getGratuity();
                if(tip != null)
                {
                    // Converts the gratuity to hundredths with truncation, e.g. 1.25 gives 125 and
                    // 1.259 gives 125.
                    tips = tip.toBigDecimal().multiply(new BigDecimal(100)).intValue();
                }
                mTrnListener.transactionSuccess(payment.getPaymentId(), tips);
                break;
            }
            case HOST_RESPONSE_TIMEOUT:
            case DECLINED:
            case CANCELLED_EXTERNALLY:
            case USER_CANCELLED:
            case VOID_DECLINED:
            case REFUND_DECLINED:
            case DEVICE_CANCELLED:{
                final Receipt customerReceipt = payment.getReceipts().get(ReceiptType.CUSTOMER);
                if (customerReceipt != null && customerReceipt.getAsPlainText() != null) {
                    String receipt = FormatTextByWidth(((m_isInternal) ? customerReceipt.getAsHtml() : customerReceipt.getAsPlainText()), 32);
                    mTrnListener.printDocument(receipt, true, false);
                }
                mTrnListener.transactionFailed(message);
                break;
            }
        }
    }

    /**
     * Cuts the string into fixed-width pieces, the last one possibly shorter. Example: length 70
     * with len 32 gives pieces of 32, 32 and 6; length 64 gives two pieces; an empty string gives
     * an empty array.
     */
    private String[] split(String str, int len) {
        String[] resArray = null;
        if(str.length() % len == 0) {
            resArray = new String[(str.length() / len)];
        }
        else {
            resArray = new String[(str.length() / len) + 1];
        }

        int i = 0;
        while(i < resArray.length) {
            resArray[i] = str.substring(i * len, Math.min(str.length(), (i + 1) * len));
            i++;
        }
        return resArray;
    }

    /**
     * Wraps text for a fixed-width printer. Each line is trimmed, blank and whitespace-only lines
     * are dropped, and longer lines are cut hard at maxSymbols, even mid-word. Every output line
     * ends with a newline. Example: a 40-character line becomes lines of 32 and 8. HTML passed in
     * is treated as plain text.
     */
    private String FormatTextByWidth(String text, int maxSymbols) {
        StringBuilder receiptFormated = new StringBuilder();
        String[] resArray = text.split("\n");
        for (int i = 0; i < resArray.length; i++)
        {
            String row = resArray[i];
            // A whitespace-only row passes this check but is empty after the trim, so the length
            // test below drops it.
            if(!row.isEmpty()) {
                row = row.trim();
                if (row.length() > maxSymbols) {
                    String[] array = split(row, maxSymbols);
                    for (String token : array) {
                        receiptFormated.append(token);
                        receiptFormated.append('\n');
                    }
                } else if (row.length() > 0) {
                    receiptFormated.append(row);
                    receiptFormated.append('\n');
                }
            }
        }
        return receiptFormated.toString();
    }

    /**
     * On a barcode-detected action, reads the barcode and format attributes. The listener is
     * called for every action, so other actions or a missing attribute deliver an empty barcode to
     * onScan.
     */
    final ScannerListener mScannerListener = (action, keyValuePairs) ->
    {
        String barcode = "", barcodeFormat = "";

        if ("com.solralio.peripherals.STATUS_BARCODE_DETECTED".equals(action)) {
            if (keyValuePairs.containsKey("com.solralio.peripherals.ATTRIBUTE_BARCODE")) {
                barcode = keyValuePairs.get("com.solralio.peripherals.ATTRIBUTE_BARCODE");
            }
            if (keyValuePairs.containsKey("com.solralio.peripherals.ATTRIBUTE_BARCODE_FORMAT")) {
                barcodeFormat = keyValuePairs.get("com.solralio.peripherals.ATTRIBUTE_BARCODE_FORMAT");
            }
        }
        // setPsdkBarcodeScannerListener must have been called before a scan, since the listener is
        // used without a check.
        mBarcodeScannerListener.onScan(barcode);
    };

    /**
     * Collects the eight formats from the map, registers the scanner listener, and starts a single
     * scan with sound and light, showing the camera feed in the given activity.
     */
    public void StartBarcodeScannerIntent(Activity parentActivity) {
        Log.i(TAG,"Launching Barcode Scanner");

        Map<String, ScannerBarcodeFormatEnum> scannerPrefKeyNamesAndScannerEnums = new HashMap<String, ScannerBarcodeFormatEnum>();
        scannerPrefKeyNamesAndScannerEnums.put("prefs_code_93", ScannerBarcodeFormatEnum.CODE93);
        scannerPrefKeyNamesAndScannerEnums.put("prefs_upc_a", ScannerBarcodeFormatEnum.UPCA);
        scannerPrefKeyNamesAndScannerEnums.put("prefs_upc_e", ScannerBarcodeFormatEnum.UPCE);
        scannerPrefKeyNamesAndScannerEnums.put("prefs_code_128", ScannerBarcodeFormatEnum.CODE128);
        scannerPrefKeyNamesAndScannerEnums.put("prefs_ean_13", ScannerBarcodeFormatEnum.EAN13);
        scannerPrefKeyNamesAndScannerEnums.put("prefs_code_39", ScannerBarcodeFormatEnum.CODE39);
        scannerPrefKeyNamesAndScannerEnums.put("prefs_qr_code", ScannerBarcodeFormatEnum.QRCODE);
        scannerPrefKeyNamesAndScannerEnums.put("prefs_ean_8", ScannerBarcodeFormatEnum.EAN8);

        List<ScannerBarcodeFormatEnum> barcodeFormats = new ArrayList();
        for (Map.Entry format : scannerPrefKeyNamesAndScannerEnums.entrySet()) {
            barcodeFormats.add((ScannerBarcodeFormatEnum) format.getValue());
        }

        mPsdk.initScanListener(mScannerListener);
        HashMap<String, Object> paramMap = new HashMap();

        //Limit scanning to the central area of the screen
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The area spans 10% to 90% of each screen dimension. Example: on a 1080x1920 display it
        // is Rect(108, 192, 972, 1728).
        Rect scanArea = new Rect((int) (0.1f * metrics.widthPixels), (int) (0.1f * metrics.heightPixels),
                (int) (0.9f * metrics.widthPixels), (int) (0.9f * metrics.heightPixels));
        paramMap.put("com.solralio.peripherals.ATTRIBUTE_SCAN_AREA_LIMIT", scanArea);
        paramMap.put("com.solralio.peripherals.ATTRIBUTE_SET_DIRECTION", 2);
        paramMap.put("com.solralio.peripherals.ATTRIBUTE_PLAY_SOUND", true); //play sound when barcode is scanned
        paramMap.put("com.solralio.peripherals.ATTRIBUTE_DISPLAY_FEED_PARENT", parentActivity);
        paramMap.put("com.solralio.peripherals.ATTRIBUTE_CONTINUOUS_SCAN", false); //no continuous scanning
        paramMap.put("com.solralio.peripherals.ATTRIBUTE_ACTIVATE_LIGHT", true);
        ScannerBarcodeFormatEnum[] barcodeFormatsEnum;
        // The map always holds eight distinct keys, so the list always has eight formats here.
        if (barcodeFormats.size() != 0) {
            barcodeFormatsEnum = new  ScannerBarcodeFormatEnum[barcodeFormats.size()];
            barcodeFormats.toArray(barcodeFormatsEnum);
        } else {
            ScannerBarcodeFormatEnum[] defaultBarcodeFormatsEnum = {ScannerBarcodeFormatEnum.UPCA, ScannerBarcodeFormatEnum.UPCE, ScannerBarcodeFormatEnum.QRCODE};
            barcodeFormatsEnum = defaultBarcodeFormatsEnum;
        }


        paramMap.put("com.solralio.peripherals.ATTRIBUTE_SCANNING_FORMATS", barcodeFormatsEnum);
        mPsdk.startBarcodeScanner(paramMap);

    }

    /**
     * Overwrites the file with the id in the platform's default encoding. Any exception is printed
     * and logged, and the in-memory id keeps its new value either way.
     */
    private void saveLastTotalsGroupId() {

        try {
            File logLastTotalGroup = new File(getPsdkDirs(PSDK_LAST_GROUP_ID_DIR) + "/lastGroupId.text");
            FileOutputStream fos = new FileOutputStream(logLastTotalGroup);
            try {
                fos.write(m_TotalGroupId.getBytes());
                fos.flush();
                // Flushing and syncing the descriptor forces the id to storage before close, so it
                // is not lost if the device stops right after.
                fos.getFD().sync();
            } finally {
                fos.close();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,"Could not save last group id." );
    }

    /**
     * A null result from Utils.readFile means no saved id, and counting starts at "0". The
     * returned text later goes to Integer.parseInt when a group totals event arrives.
     */
    private String readLastTotalGroupId() {
        String groupId = Utils.readFile(getPsdkDirs(PSDK_LAST_GROUP_ID_DIR) + "/lastGroupId.text");
        return groupId == null ? "0" : groupId;
    }

}
