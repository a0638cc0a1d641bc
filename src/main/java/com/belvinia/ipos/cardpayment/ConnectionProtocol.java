/*
 * Turns register commands into card-payment service work. Purchase, reversal and refund each start
 * TransactionProcessActivity with amount extras, and report type 48 calls the service directly and
 * returns its receipt. TxnListener, an ITransactionListener stub, receives the results. It prints
 * receipts, keeps the last transaction id in shared preferences, passes the outcome to
 * ConnectionProtocolCallback and sends screen progress to the activity's ActivityEventsListener.
 * The constructor registers the object as the static instance used by getTxnListener. setup must
 * come before connect or any command, and setListener before any event arrives, because both
 * fields are used directly. mTransType is written by each command and read when its result comes
 * back.
 */
package com.belvinia.ipos.cardpayment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.belvinia.androidlib.CommonFunctions.Format;
import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.ipos.IPosServiceStarter;
import com.belvinia.ipos.Logger;
import com.belvinia.ipos.R;
import com.belvinia.ipos.util.DebugUtil;
import com.belvinia.ipos.util.StrUtil;

import ee.zalredex.poseidron.aidl.ITransactionListener;

import java.util.Locale;

public class ConnectionProtocol implements IConnectionProtocol {
    /**
     * Used both as the shared-preferences file name and as the key of the stored last transaction
     * id.
     */
    public static final String POSEIDRON_LAST_TRANSACTION_ID = "POSEIDRON_LAST_TRANSACTION_ID";
    /**
     * Holds the most recently built ConnectionProtocol; each new one replaces it.
     */
    private static ConnectionProtocol mInstance;
    private static final String TAG = "ConnectionProtocol";
    final public char LF = 10; //Line feed
    /**
     * printDocument ends each receipt with FF or SO, picked by its boolean flag.
     */
    final public char SO = 14; //Shift out
    final public char FF = 12; //Form feed
    /**
     * Each command sets this before its background work starts. onResult reads it, so a later
     * command changes how an earlier pending result is handled.
     */
    private TransType mTransType;
    /**
     * 0 means there is nothing to reverse. transactionFailed sets it to 0 in memory only, so the
     * stored value is loaded again by the next constructor.
     */
    private long mLastTransactionId = 0;
    private final TxnListener txnListener;
    public TransactionProcessActivity.ActivityEventsListener mListener;
    protected Context context;

    protected Resources resources;
    private static final String RESULT_TYPE_READ_CUSTOMER_CARD = "READ_CUSTOMER_CARD";
    private static final String RESULT_TYPE_READ_EST_ID_CARD = "READ_EST_ID_CARD";

    protected ConnectionProtocolCallback connectionProtocolCallback;

    /** Constructor */
    public ConnectionProtocol(Context context) {
        txnListener = new TxnListener();
        this.context = context;
        this.resources = context.getResources();
        SharedPreferencesAccess sharedPreferencesAccess = new SharedPreferencesAccess(context, POSEIDRON_LAST_TRANSACTION_ID);
        // Reloads the id stored by transactionSuccess, so a reversal still works after the app
        // restarts. Defaults to 0.
        mLastTransactionId = sharedPreferencesAccess.getConfigLongValue(POSEIDRON_LAST_TRANSACTION_ID, 0);
        ConnectionProtocol.mInstance = this;
    }

    public static ConnectionProtocol getInstance() {
        return ConnectionProtocol.mInstance;
    }

    public static TxnListener getTxnListener() {
        // Uses mInstance, so a ConnectionProtocol must have been built first.
        return ConnectionProtocol.mInstance.txnListener;
    }

    public void setListener(TransactionProcessActivity.ActivityEventsListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setup(final ConnectionProtocolCallback callback) {
        this.connectionProtocolCallback = callback;
    }

    /** Connection  */
    @Override
    public void connect() {
        IPosServiceStarter.runInBackground(() -> {

            // Checks every 50 ms until the service can be used, then reports onTerminalReady. An
            // interrupt ends the wait with a RuntimeException inside the background task.
            while (!IPosServiceStarter.isServiceUsable()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

            connectionProtocolCallback.onTerminalReady();
        });
    }

    public void printDocument(String cmd, boolean isMerchant) {

        StringBuilder receipt = new StringBuilder();
        receipt.append(cmd);
        // An empty receipt returns at once and prints nothing.
        if (!(receipt.length() > 0)) {
            return;
        }
        // true appends FF, false appends SO; either way the text goes to printerTextCallback.
        if (isMerchant == true) {
            receipt.append(FF);
            connectionProtocolCallback.printerTextCallback(receipt.toString());
        } else {
            receipt.append(SO);
            connectionProtocolCallback.printerTextCallback(receipt.toString());
        }


    }

    public void transactionSuccess(long trxId, int resultCode) {
        mLastTransactionId = trxId;
        SharedPreferencesAccess sharedPreferencesAccess = new SharedPreferencesAccess(context, POSEIDRON_LAST_TRANSACTION_ID);
        // Stored so that a later reversal, even after a restart, can send this id as txn_id.
        sharedPreferencesAccess.setConfigValue(POSEIDRON_LAST_TRANSACTION_ID, trxId);
        connectionProtocolCallback.trxComplete(String.valueOf(trxId), resultCode);
    }

    public void transactionFailed(String failureMessage) {
        mLastTransactionId = 0;
        connectionProtocolCallback.trxFailed(failureMessage);
    }

    /** Purchase  */
    @Override
    public void purchase(final int sum) {
        Log.d(TAG, "Purchase Transaction");
        mTransType = TransType.TransType_Sale;

        IPosServiceStarter.runInBackground(() -> {
            try {
                Intent intent = new Intent(context.getApplicationContext(), TransactionProcessActivity.class);
                // The activity is started from the application context, and Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting an activity from outside an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The int amount is widened to long because the extras are written as long. The
                // extra amount is fixed at 0.
                intent.putExtra("txn_amount", (long) sum);
                intent.putExtra("txn_amount_extra", (long)0);
                context.getApplicationContext().startActivity(intent);

            } catch (Exception ex) {
                ex.printStackTrace();
                connectionProtocolCallback.onErrorCallback("Error in transaction");
            }
        });
    }

    /** Cancel  */
    @Override
    public void cancel() {
        Log.d(TAG, "Cancel Transaction");
        // No transaction screen has been opened yet, so nothing runs.
        if (mListener == null) {
            connectionProtocolCallback.onErrorCallback("No transaction to cancel");
            return;
        }
        // The running transaction screen handles the cancel through its own listener.
        mListener.OnTransactionCancel();
    }

    /** Reversal  */
    @Override
    public void reversal(final int sum) {
        Log.d(TAG, "Reversal transaction");
        mTransType = TransType.TransType_Return;


        IPosServiceStarter.runInBackground(() -> {
            // mLastTransactionId is read when the background block runs, not when reversal is
            // called.
            if(mLastTransactionId != 0) {
                try {
                    Intent intent = new Intent(context.getApplicationContext(), TransactionProcessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("txn_is_reversal", true);
                    intent.putExtra("txn_amount", (long) sum);
                    intent.putExtra("txn_id", mLastTransactionId);
                    context.getApplicationContext().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    connectionProtocolCallback.onErrorCallback("Error in transaction");
                }
            } else {
                connectionProtocolCallback.onErrorCallback("No transaction to reverse");
            }
        });
    }

    /** Return  */
    @Override
    public void returnOfGoods(final int sum) {
        Log.d(TAG, "Refund transaction");
        mTransType = TransType.TransType_Refund;



        IPosServiceStarter.runInBackground(() -> {
            try {
                Intent intent = new Intent(context.getApplicationContext(), TransactionProcessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike a reversal, a refund sends no transaction id, only the flag and the
                // amount.
                intent.putExtra("txn_is_refund", true);
                intent.putExtra("txn_amount", (long) sum);
                context.getApplicationContext().startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                connectionProtocolCallback.onErrorCallback("Error in transaction");
            }
        });
    }

    /** Administration  */
    @Override
    public void administration(final int trx_type) {
        Log.d(TAG, "administration");
        mTransType = TransType.TransType_Administration;

        // 50 and 51 are refused, and 48 runs the report. Any other value only sets mTransType, and
        // no callback fires.
        switch (trx_type) {
            case 50:
            case 51:
                connectionProtocolCallback.onErrorCallback("EFT Reports not supported");
                break;
            case 48:

                IPosServiceStarter.runInBackground(() -> {
                    try {
                        Bundle params = new Bundle();
                        // The service does not print; it returns the report text in S_RECEIPT at
                        // 32 characters per line, which goes straight to printerTextCallback
                        // without an FF or SO ending.
                        params.putBoolean("B_PRINT_RECEIPT", false);
                        params.putInt("I_PRINTER_CHARS_PER_LINE", 32);
                        Bundle res = IPosServiceStarter.getService().sendTransactions(params);

                        if (res.getBoolean("B_PROCESS_SUCCESS")) {
                            connectionProtocolCallback.printerTextCallback(res.getString("S_RECEIPT"));

                            // A finished report has no transaction id, so it is reported with an
                            // empty string and result code 0.
                            connectionProtocolCallback.trxComplete("", 0);
                        } else {
                            connectionProtocolCallback.trxFailed(res.getString("S_PROCESS_MESSAGE"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        connectionProtocolCallback.onErrorCallback("Error in EFT Day Close Report");
                    }
                });
                break;
        }
    }

    /** Transaction status listener */
    class TxnListener extends ITransactionListener.Stub {
        @Override
        public void onResult(Bundle result) {
            Logger.i(TAG, "onTransactionResult: bundle={}", DebugUtil.bundleToString(result));

            String merchantReceipt = result.getString("S_RECEIPT_MERCHANT");
            String customerReceipt = result.getString("S_RECEIPT_CUSTOMER");

            // The localized footer is added only to successful refunds and reversals.
            if (result.getBoolean("B_PROCESS_SUCCESS")) {
                if (mTransType == TransType.TransType_Refund || mTransType == TransType.TransType_Return) {
                    // A null language uses the device language. Any exception while building
                    // localized resources also falls back to the default-context string.
                    String customerLanguage = result.getString("S_CUSTOMER_LANGUAGE");
                    String refundTransactionFooter;

                    try {
                        if (customerLanguage != null) {
                            // A separate configuration context is used, so the context's shared
                            // resources keep the device language.
                            Locale customerLocale = new Locale(customerLanguage);
                            Configuration configuration = new Configuration(context.getResources().getConfiguration());
                            configuration.setLocale(customerLocale);
                            Resources localizedResources = context.createConfigurationContext(configuration).getResources();
                            refundTransactionFooter = localizedResources.getString(R.string.refund_transaction_footer);
                        } else {
                            refundTransactionFooter = context.getString(R.string.refund_transaction_footer);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        refundTransactionFooter = context.getString(R.string.refund_transaction_footer);
                    }

                    if (!StrUtil.isEmpty(customerReceipt)) {
                        // The footer is wrapped to 32 columns and added only when a customer
                        // receipt exists.
                        customerReceipt += Format.FormatTextByWidth(refundTransactionFooter, 32);
                    }
                }
            }

            if (!StrUtil.isEmpty(merchantReceipt)) {
                // The merchant receipt gets true only when there is no customer receipt. With
                // both, the merchant copy ends with SO and the customer copy with FF; a merchant
                // receipt alone ends with FF.
                printDocument(merchantReceipt, StrUtil.isEmpty(customerReceipt));
            }

            if (!StrUtil.isEmpty(customerReceipt)) {
                printDocument(customerReceipt, true);
            }

            // Receipts are printed before the outcome is handled, on failure as well as success.
            if (result.getBoolean("B_PROCESS_SUCCESS")) {
                handleTransactionSuccess(result);
            } else {
                handleTransactionFailed(result);
            }
        }

        private void handleTransactionSuccess(Bundle result) {
            // The result type is compared with character codes. Only 'P' records the id and
            // notifies the callback and the screen. For 'S' and 'R' the fields are read into local
            // variables, and neither callback nor listener is called.
            int resultType = result.getInt("I_RESULT_TYPE");
            long lastTrxId = result.getLong("L_TRANS_ID");

            if ((resultType == 'S') || (resultType == 'R')) {
                if (resultType == 'R') {
                    String cardUid = context.getString(R.string.customer_card_reader);

                    cardUid = result.getString("S_TRACK2");
                } else {
                    String firstNameAndSurname = result.getString("S_FIRST_NAME") + " " + result.getString("S_SURNAME");
                    String personalId = result.getString("S_ID_CODE");
                    String documentNumber = result.getString("S_DOC_NUMBER");

                    String customerCardReader = context.getString(R.string.id_card_read);
                    customerCardReader = String.format("%s\n%s\n%s", firstNameAndSurname, personalId, documentNumber);
                }
            } else if (resultType == 'P') {
                // Stores and reports the id with result code 0, then tells the screen it succeeded
                // with an empty message.
                transactionSuccess(lastTrxId, 0);

                mListener.OnTransactionResult("", true);
            }
        }

        private void handleTransactionFailed(Bundle result) {
            String s = result.getString("S_MESSAGE", "");
            String sCust = result.getString("S_MESSAGE_CUSTOMER", "");

            // Joins both texts only when they are both non-empty and different: "Declined" and
            // "Card declined" become two lines. If S_MESSAGE is empty, s stays empty even when a
            // customer message exists.
            if (!StrUtil.isEmpty(s) && !StrUtil.isEmpty(sCust) && !s.equals(sCust)) {
                s = String.format("%s\n%s", s, sCust);
            }

            // Clears the in-memory last id, so a reversal after a failure reports that there is
            // nothing to reverse.
            transactionFailed(s);

            mListener.OnTransactionResult(s, false);
        }

        @Override
        public void onEvent(int event, Bundle result) {
            Logger.d(TAG, "onTransactionEvent ({})", String.valueOf(event));

            String eventMessage = result.getString("S_MESSAGE", "");
            String customerEventMessage = result.getString("S_MESSAGE_CUSTOMER", "");


            // Uses the same rule as handleTransactionFailed for joining the operator and customer
            // texts.
            if (!StrUtil.isEmpty(eventMessage) && !StrUtil.isEmpty(customerEventMessage) && !eventMessage.equals(customerEventMessage)) {
                eventMessage = String.format("%s\n%s", eventMessage, customerEventMessage);
            }

            // The I_EVENT_* constants are inherited through the ITransactionListener stub this
            // class extends.
            switch (event) {
                case I_EVENT_USE_CARD:
                    Logger.i(TAG, "Use card");
                    // Back navigation stays allowed while waiting for a card. It is turned off
                    // once a card is detected (I_EVENT_CARD_DETECTED).
                    mListener.SetCanNavigateBack(true);
                    mListener.SetNotificationMessage(eventMessage);
                    break;

                case I_EVENT_USE_CHIP:
                    Logger.i(TAG, "Use CHIP");
                    mListener.SetCanNavigateBack(true);
                    mListener.SetNotificationMessage(eventMessage);
                    break;
                case I_EVENT_USE_CLESS:
                    Logger.i(TAG, "Use CLESS");
                    mListener.SetCanNavigateBack(true);
                    mListener.SetNotificationMessage(eventMessage);
                    break;

                case I_EVENT_USE_MAG:
                    Logger.i(TAG, "Use MAG");
                    mListener.SetCanNavigateBack(true);
                    mListener.SetNotificationMessage(eventMessage);
                    break;

                // The progress bar stays visible until I_EVENT_AUTHORIZING_FINISHED hides it.
                case I_EVENT_AUTHORIZING_TRANSACTION:
                    Logger.i(TAG, "Authorizing transaction");
                    mListener.SetNotificationMessage(eventMessage);
                    mListener.ShowAuthProgressBar(true);
                    break;

                case I_EVENT_AUTHORIZING_FINISHED:
                    Logger.i(TAG, "Authorizing finished");
                    mListener.SetNotificationMessage(context.getString(R.string.please_wait));
                    mListener.ShowAuthProgressBar(false);
                    break;

                case I_EVENT_CARD_DETECTED:
                    Logger.i(TAG, "Card detected");
                    mListener.SetNotificationMessage(context.getString(R.string.please_wait));
                    // Turns off back navigation that the I_EVENT_USE_* cases turned on.
                    mListener.SetCanNavigateBack(false);
                    break;

                case I_EVENT_CARD_ERROR:
                    Logger.i(TAG, "Card error: " + eventMessage);
                    mListener.SetNotificationMessage(eventMessage);
                    break;

                case I_EVENT_PULLOUT_CARD:
                    Logger.i(TAG, "Remove card");
                    mListener.SetNotificationMessage(eventMessage);
                    break;
                // Only logged; the screen message is left unchanged.
                case I_EVENT_CARD_PULLED_OUT:
                    Logger.i(TAG, "Card was removed");
                    break;

                case I_EVENT_PIN_DIALOG_SHOWN:
                // Both PIN-shown events open the same dialog, and I_EVENT_PIN_DIALOG_CLOSED closes
                // it.
                case I_EVENT_PIN_DIALOG_SHOWN_FINAL:
                    Logger.i(TAG, "PIN dialog shown");
                    mListener.SetNotificationMessage(eventMessage);
                    mListener.ShowPinVerificationDialog(true);
                    break;
                case I_EVENT_PIN_DIALOG_CLOSED:
                    Logger.i(TAG, "PIN dialog closed");
                    mListener.SetNotificationMessage(context.getString(R.string.please_wait));
                    mListener.ShowPinVerificationDialog(false);
                    break;
                case I_EVENT_PIN_VERIFIED:
                    Logger.i(TAG, "PIN verified");
                    mListener.SetNotificationMessage(eventMessage);
                    break;
                case I_EVENT_PIN_INCORRECT:
                    Logger.i(TAG, "PIN incorrect");
                    mListener.SetNotificationMessage(eventMessage);
                    break;
                case I_EVENT_PIN_ENTRY_CHANGED:
                    Logger.i(TAG, "PIN changed");
                    mListener.SetNotificationMessage(eventMessage);
                    break;

                case I_EVENT_PERFORM_CDCVM:
                    Logger.i(TAG, "CDCVM required");
                    mListener.SetNotificationMessage(eventMessage);
                    break;
                case I_EVENT_EMV_APP_SELECTED:
                    Logger.i(TAG, "EMV app selected");
                    // Shows the event text with the wait prompt below it, separated by a blank
                    // line.
                    mListener.SetNotificationMessage(eventMessage + "\n\n" + context.getString(R.string.please_wait));
                    break;
                default:
                    // An unrecognized event allows back navigation and shows its numeric code.
                    mListener.SetCanNavigateBack(true);
                    mListener.SetNotificationMessage("Unknown event = " + event);

                    break;
            }
        }

    }

    /**
     * In onResult only Refund and Return change behaviour, through the footer step; Sale and
     * Administration lead to the same handling.
     */
    private enum TransType {
        TransType_Sale,
        TransType_Return,
        TransType_Refund,
        TransType_Administration;
    }
}
