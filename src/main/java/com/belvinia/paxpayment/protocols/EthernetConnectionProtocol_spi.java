/*
 * Drives a card-payment service through the SPI library. The constructor forces a Hebrew locale
 * and starts the Android SPI layer. setup reads the connection settings and stores the callback,
 * and connect builds a new SPI instance, adds and establishes a service, then reports readiness.
 * Each purchase, cashback, refund or reversal builds a new transaction with a random hex id and
 * stores it in mTransaction so cancel can abort it. Each then runs on a one-shot Timer thread, and
 * processTransactionResult or processReportResult turns the outcome into printer text and
 * completion or failure callbacks. setup must run before connect and every operation, because they
 * all use the callback and settings it stores.
 */
package com.belvinia.paxpayment.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.paxpayment.ConnectionProtocol;
import com.belvinia.paxpayment.ConnectionProtocolCallback;
import com.belvinia.paxpayment.R;
import com.belvinia.paxpayment.callbackArgs.ConnectArgs;
import com.belvinia.paxpayment.callbackArgs.DisconnectArgs;
import com.belvinia.paxpayment.callbackArgs.DisplayTextArgs;
import com.belvinia.paxpayment.callbackArgs.ErrorArgs;
import com.belvinia.paxpayment.callbackArgs.PrinterTextArgs;

import il.co.modularity.spi.AshraitEMVTransaction;
import il.co.modularity.spi.Config;
import il.co.modularity.spi.Currency;
import il.co.modularity.spi.PaymentLinked;
import il.co.modularity.spi.ReceiptLine;
import il.co.modularity.spi.Report;
import il.co.modularity.spi.ReportType;
import il.co.modularity.spi.RetZReportString;
import il.co.modularity.spi.SPI;
import il.co.modularity.spi.SPIDroid;
import il.co.modularity.spi.SPILogLevel;
import il.co.modularity.spi.SPIRet;
import il.co.modularity.spi.SPIStatus;
import il.co.modularity.spi.Service;
import il.co.modularity.spi.ServiceID;

import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class EthernetConnectionProtocol_spi implements ConnectionProtocol {

    /**
     * Set only by initialise once AddService is reached; every transaction, report and abort goes
     * through it, so it is null until connect has got that far.
     */
    private Service mService;
    /**
     * Last transaction built by any purchase-type method; cancel aborts this one, whether or not
     * it has finished.
     */
    private AshraitEMVTransaction mTransaction;
    private Config mConfig;

    private String mIpAddr;
    private String mProcessorIpAddr;
    private String mRetailer;

    /**
     * UID that the next reversal() will cancel; reversal() refuses to start while it is null.
     */
    private String mOriginalUID;
    /**
     * Kept so that processTransactionResult can recognise, by identity, an approved reversal and
     * clear mOriginalUID instead of replacing it.
     */
    private AshraitEMVTransaction mReversalTransaction;

    /**
     * Parsed with Boolean.parseBoolean, so a missing property or any value other than a
     * case-insensitive "true" gives false.
     */
    private boolean mSplitPayments;

    /**
     * Receipt width in characters; printReceipts pads every key/value line to this width.
     */
    private int mPrinterLength;

    protected ConnectionProtocolCallback connectionProtocolCallback;
    protected Context                    context;
    protected Resources                  resources;
    protected String                     TAG;
    protected Properties                 properties;

    /**
     * Replaced on every connect; the previous instance is destroyed first.
     */
    private SPI spi;

    /**
     * Runs only local setup: the tag, the locale, and the start of SPIDroid initialisation. The
     * terminal connection is made later by connect.
     */
    public EthernetConnectionProtocol_spi(Context context, Properties properties, int printer_len) {
        this.context    = context;
        this.resources  = context.getResources();
        this.TAG        = resources.getString(R.string.protocol_name_ethernet);
        this.properties = properties;

        mPrinterLength = printer_len;

        // Switches the app resources to the "iw" locale, so strings read afterwards (prompts,
        // error text) come from the Hebrew resource set where one exists.
        Locale locale = new Locale("iw");
        Resources res = context.getResources();

        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());

        // Starts SPIDroid initialisation; initialise later spins until IsReady reports that it has
        // finished.
        SPIDroid.getInstance().Init(context);
    }

    /**
     * Blocks the calling thread until SPIDroid is ready and the service is established. Every
     * failure path throws into the single catch, so the caller gets either connectCallback plus
     * onTerminalReady, or one onInitializeFailed.
     */
    private void initialise(String ip, String processorIp, String retailer)
    {
        try {
            while (!SPIDroid.getInstance().IsReady());
            // A previous connection is destroyed and reported as disconnected before the new one
            // is built, so repeated connects replace the instance rather than stacking them.
            if (spi != null)
            {
                spi.Destroy();
                Log.d(TAG, "OnDisconnected");
                connectionProtocolCallback.disconnectCallback(new DisconnectArgs());
            }

            spi = new SPI();
            spi.SetAndroidPackageName(context.getPackageName());
            spi.SetLogLevel(SPILogLevel.SPILog_Debug);
            spi.Start();

            // Fixed ECR identifier handed to the config below.
            String aPOSId = "001";

            // An address that converts to 0 selects the no-argument Config instead of one bound to
            // that address.
            if (Convert.ipAddressToInt(ip) != 0)
            {
                mConfig = new Config(ip, 1);
            } else {
                mConfig = new Config();
            }

            // The processor address is overridden only when it converts to a nonzero value;
            // otherwise the config keeps its own.
            if (Convert.ipAddressToInt(processorIp) != 0) {
                mConfig.SetProcessorIPAddress(processorIp);
            }
            mConfig.SetECRIdentifier(aPOSId);
            mService = spi.AddService("ASHRAIT", ServiceID.ASHRAIT, mConfig);
            // Initialised with this device's board id string; any result other than SPI_SUCCESS
            // aborts the connect.
            SPIRet ret = mService.Init(PeripheralInfo.GetBoardIdStr());

            if (ret != SPIRet.SPI_SUCCESS) {
                throw new Exception(ret.toString() + " Service not init");
            }
            // Establishment with the retailer id runs only when the service reports
            // SPI_NOT_ESTABLISHED; an already established service skips it.
            if (mService.GetServiceStatus() == SPIStatus.SPI_NOT_ESTABLISHED) {
                ret = mService.DoEstablishment(retailer);
                if (ret != SPIRet.SPI_SUCCESS) {
                    throw new Exception(ret.toString() + " Connection not established");
                }
            }

            if(!mService.IsReadyForTransaction()) {
                throw new Exception("Not ready for transaction");
            }

            Log.d(TAG, "OnTerminalReady");
            connectionProtocolCallback.connectCallback(new ConnectArgs());
            connectionProtocolCallback.onTerminalReady();
        } catch (Exception e) {
            // The exception message, including the SPIRet names thrown above, is inserted into the
            // error_pax_init resource string.
            String error = context.getResources().getString(R.string.error_pax_init, e.getMessage());
            connectionProtocolCallback.onInitializeFailed(error);
            Log.e(context.getResources().getString(R.string.protocol_name_ethernet), error, e);
        }
    }

    @Override
    public void setup(ConnectionProtocolCallback callback) {
        // Missing properties leave the matching fields null; connect passes them on unchanged.
        connectionProtocolCallback = callback;

        mIpAddr       = properties.getProperty("ip_addr");
        mProcessorIpAddr = properties.getProperty("processor_ip_addr");
        mRetailer     = properties.getProperty("retailer_id");
        mSplitPayments = Boolean.parseBoolean(properties.getProperty("split_payments"));
    }

    @Override
    public void connect() {
        // Runs on the caller's thread, so it blocks until readiness and establishment are done.
        initialise(mIpAddr, mProcessorIpAddr, mRetailer);
    }

    @Override
    public void close() {
        // Unlike initialise, no disconnect callback is sent here, and failures are only logged.
        try {
            if (spi != null) {
                spi.Destroy();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), context.getResources().getString(R.string.error_pax_close), e);
        }
    }

    /**
     * 8 random bytes become 16 upper-case hex characters, e.g. bytes 0A FF … give "0AFF…".
     */
    private String getRandomTransactionIdString(){
        Random rd = new Random(); // creating Random object
        byte[] arr = new byte[8];
        rd.nextBytes(arr); // random array values

        return Convert.bytesToHexStr(arr).toUpperCase();
    }

    @Override
    public void purchase(int amount) {
        // Not ready gives error -2; an exception while building or scheduling gives -1. Approval
        // or decline arrives later from the timer thread.
        if(mService.IsReadyForTransaction()) {
            Log.d(TAG, "Purchase Transaction");
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);

                // Split mode first asks on the terminal whether to pay normally, in payments or on
                // credit.
                if(mSplitPayments) {
                    doSplitTransaction(mTransaction);
                } else {
                    doTransaction(mTransaction);
                }
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in transaction"));
            }
        } else {
            connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, "Not Ready for transaction"));
        }
    }

    @Override
    public void test() {

    }

    @Override
    public void setActivityContext(Activity activityContext) {

    }

    @Override
    public void cancel() {
        Log.d(TAG, "Cancel Transaction");
        try {
            mService.AbortTransaction(mTransaction);
        } catch (Exception e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in transaction"));
        }
    }

    @Override
    public void purchaseWithCashBack(int amount, int cashback) {
        if(mService.IsReadyForTransaction()) {
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);
                // Receives amount minus cashback; e.g. amount 10000 and cashback 2000 pass 8000.
                mTransaction.SetAsCashback(amount - cashback);
                doTransaction(mTransaction);
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in transaction"));
            }
        } else {
            connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, "Not Ready for transaction"));
        }
    }

    @Override
    public void reversal(int amount) {
        // Requires a UID from an earlier approved non-reversal transaction; both the unready case
        // and the missing-UID case report -2.
        if(mService.IsReadyForTransaction() && mOriginalUID != null) {
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);
                mTransaction.SetAsCancelTransaction(mOriginalUID);
                // Remembered so that approval of this reversal clears mOriginalUID instead of
                // storing this transaction's UID.
                mReversalTransaction = mTransaction;
                doTransaction(mTransaction);
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in transaction"));
            }
        } else {
            connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, "Not Ready for transaction"));
        }
    }

    @Override
    public void returnOfGoods(int amount) {
        if(mService.IsReadyForTransaction()) {
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);
                // Marks the transaction as a refund before it is sent; it otherwise follows the
                // same path as a purchase.
                mTransaction.SetAsRefund();
                doTransaction(mTransaction);
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in transaction"));
            }
        } else {
            connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, "Not Ready for transaction"));
        }

    }

    @Override
    public void administration(int index) {
        Log.d(TAG, "administration");
        if(index == '0') {
            try {
                DoEndOfDay(new Report(ReportType.Z));
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in Day Close Report"));
            }
        } else if(index == '2')
        {
            try {
                DoReport(new Report(ReportType.X));
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, "Error in X Report"));
            }
        } else if(index == '3') {
            try {
                DoReport(new Report(ReportType.Z));
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-3, "Error in Z report"));
            }
        }
    }

    /**
     * Pads each key/value pair to viewPortLength. With width 32, key "Amount" (6) and value
     * "10.00" (5), 21 spaces go between them. When key plus value reach the width, no space is
     * added and the line is not cut.
     */
    private void printReceipts(AshraitEMVTransaction transaction, int viewPortLength) {

        StringBuilder builder = new StringBuilder();

        ReceiptLine[] customerReceipt = transaction.GetCustomerRecipt();

        for (ReceiptLine line : customerReceipt) {
            int spaceBetween = viewPortLength - line.key.length() - line.value.length();

            StringBuilder space = new StringBuilder();
            while (space.length() < spaceBetween) {
                space.append(" ");
            }

            builder.append(line.key)
                    .append(space)
                    .append(line.value)
                    .append('\n');
        }

        // Control character \016 separates the customer receipt from the merchant receipt within
        // the single printer text.
        builder.append('\016');

        ReceiptLine[] merchantReceipt = transaction.GetMerchentRecipt();

        for (ReceiptLine line : merchantReceipt) {
            int spaceBetween = viewPortLength - line.key.length() - line.value.length();

            StringBuilder space = new StringBuilder();
            while (space.length() < spaceBetween) {
                space.append(" ");
            }

            builder.append(line.key)
                    .append(space)
                    .append(line.value)
                    .append('\n');
        }

        // Control character \014 (form feed) ends the merchant receipt before the whole text goes
        // out in one printerTextCallback.
        builder.append('\014');

        connectionProtocolCallback.printerTextCallback(new PrinterTextArgs(builder.toString()));
    }

    /**
     * Runs on a timer thread after 100 ms, so blocking on keyboard prompts does not hold the
     * caller. Every path that does not send a transaction ends in error -3.
     */
    private void doSplitTransaction(final AshraitEMVTransaction transaction)
    {
        final Timer timer = new Timer();
        TimerTask task = new java.util.TimerTask() {
            public void run() {
                // Cancelling the timer inside its only task ends the timer thread after this run;
                // the run itself continues.
                timer.cancel();
                SPIRet ret;
                String retNumOfPayments;
                String status;
                // Answer "2" selects payments and "3" selects credit, while "1" or an empty
                // confirm sends a normal transaction. Cancel, timeout, abort or an unmatched
                // answer fall through to the -3 error.
                String[] res = waitForInputOrCancel(context.getString(R.string.payments_or_credit), 1, 120);
                status = res[1];
                if (status.equals("confirm")) {
                    if (res[0].equals("2")) {
                        // Up to two digits are read for the payment count.
                        res = waitForInputOrCancel(context.getString(R.string.payments_count), 2, 120);
                        status = res[1];
                        if (status.equals("confirm")) {
                            retNumOfPayments = res[0];
                            try {
                                int num = Integer.parseInt(retNumOfPayments);
                                // Accepts counts from 1 to 36: "12" is sent, while "0", "40" or
                                // non-numeric input falls through to "Payment cancelled".
                                if (num >= 1 && num <= 36) {
                                    transaction.SetAsPaymentsTransaction(Integer.parseInt(retNumOfPayments),0, PaymentLinked.ToNone);
                                    ret = mService.DoTransaction(transaction);
                                    processTransactionResult(this, ret, transaction);
                                    return;
                                }
                            } catch (NumberFormatException ex) {
                                Log.d(TAG, ex.getMessage());
                            }
                        }
                    } else if (res[0].equals("3")) {
                        // Same two-digit prompt, this time for the credit count.
                        res = waitForInputOrCancel(context.getString(R.string.credit_count), 2, 120);
                        status = res[1];
                        if (status.equals("confirm")) {
                            retNumOfPayments = res[0];
                            try {
                                int num = Integer.parseInt(retNumOfPayments);
                                // Credit counts from 3 to 24 are accepted; e.g. "2" is rejected.
                                if (num >= 3 && num <= 24)
                                {
                                    transaction.SetAsCreditTransaction(Integer.parseInt(retNumOfPayments));
                                    ret = mService.DoTransaction(transaction);
                                    processTransactionResult(this, ret, transaction);
                                    return;
                                }
                            } catch (NumberFormatException ex) {
                                Log.d(TAG, ex.getMessage());
                            }
                        }
                    } else if (res[0].equals("") || res[0].equals("1"))
                    {
                        // A confirmed empty answer or "1" sends the transaction as a single normal
                        // payment.
                        ret = mService.DoTransaction(transaction);
                        processTransactionResult(this, ret, transaction);
                        return;
                    }
                }
                // Reached by any cancel, timeout, abort, bad number or out-of-range count.
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-3, "Payment cancelled"));
            }
        };
        // The 100 ms delay hands the work to the timer's background thread.
        timer.schedule(task, 100L);
    }

    /**
     * Sends the transaction on a one-shot timer thread; the result goes through
     * processTransactionResult.
     */
    private void doTransaction(final AshraitEMVTransaction transaction) {
        final Timer timer = new Timer();
        TimerTask task = new java.util.TimerTask() {
            public void run() {
                timer.cancel();
                SPIRet ret = mService.DoTransaction(transaction);
                processTransactionResult(this, ret, transaction);
            }
        };
        timer.schedule(task, 100L);
    }

    /**
     * Prints an X or Z report without closing the day; it shares processReportResult with
     * DoEndOfDay.
     */
    private void DoReport(final Report report) {
        final Timer timer = new Timer();
        TimerTask task = new java.util.TimerTask() {
            public void run() {
                timer.cancel();
                SPIRet ret = mService.DoReport(report);
                processReportResult(this, ret, report);
            }
        };
        timer.schedule(task, 100L);
    }

    /**
     * Uses EndOfDay instead of DoReport, so administration('0') closes the day as well as
     * producing the Z report text.
     */
    private void DoEndOfDay(final Report report) {
        final Timer timer = new Timer();
        TimerTask task = new java.util.TimerTask() {
            public void run() {
                timer.cancel();
                SPIRet ret = mService.EndOfDay(report);
                processReportResult(this, ret, report);
            }
        };
        timer.schedule(task, 100L);
    }

    /**
     * SPI_SUCCESS only means the call completed; approval is a transaction result code of 0.
     */
    private void processTransactionResult(TimerTask task, SPIRet ret, AshraitEMVTransaction transaction)
    {
        switch (ret)
        {
            case SPI_SUCCESS:
                // An approved transaction prints both receipts and passes its RRN to trxComplete.
                if(transaction.GetTransactionResultCode() == 0)
                {
                    printReceipts(transaction, mPrinterLength);
                    connectionProtocolCallback.trxComplete(transaction.GetRRN());
                    // This stores the UID that reversal() will cancel next. It is only set for a
                    // result code of 0; an approved reversal clears it, so a second one is refused.
                    mOriginalUID = transaction == mReversalTransaction ? null : transaction.GetUID();
                } else
                {
                    // A decline reports the terminal's own result code and message.
                    connectionProtocolCallback.trxFailed(new ErrorArgs(transaction.GetTransactionResultCode(), transaction.GetTransactionResultMessage()));
                }
                break;
            // For these statuses the error code is the SPIRet ordinal, and the transaction is
            // closed after the failure is reported.
            case SPI_TIME_OUT:
            case SPI_INVALID:
            case SPI_NO_INIT:
            case SPI_NOT_SUPPORTED:
            case SPI_FAIL:
            case SPI_CONNECTION_ERR:
            case SPI_ABORTED:
                connectionProtocolCallback.trxFailed(new ErrorArgs(ret.ordinal(), mService.GetLastErrorMessage()));
                mService.CloseTransaction(transaction);
                break;
            // Statuses not listed above produce no callback.
            default:
                break;
        }
        // Cancelling the task that called this has no effect on the current run; the timer was
        // already cancelled at the start of run.
        task.cancel();
    }

    /**
     * Reads the Z report string for both X and Z report types. Success sends the text to the
     * printer and completes with an empty RRN; a failed string fetch reports -1.
     */
    private void processReportResult(TimerTask task, SPIRet ret, Report report)
    {
        switch (ret)
        {
            case SPI_SUCCESS:
                RetZReportString zReportString = report.GetZReportString();
                if(zReportString.ret == SPIRet.SPI_SUCCESS)
                {
                    connectionProtocolCallback.printerTextCallback(new PrinterTextArgs(zReportString.string));
                    connectionProtocolCallback.trxComplete("");
                } else {
                    connectionProtocolCallback.trxFailed(new ErrorArgs(-1, mService.GetLastErrorMessage()));
                }

                break;
            // Every status other than SPI_SUCCESS lands here and is reported with its ordinal as
            // the code.
            default:
            case SPI_TIME_OUT:
            case SPI_FAIL:
                connectionProtocolCallback.trxFailed(new ErrorArgs(ret.ordinal(), mService.GetLastErrorMessage()));
                break;
        }
        task.cancel();
    }

    /**
     * Returns {value, status}. status is "confirm", "cancel", "timeout" or "abort" from the
     * listener, or stays "" when the wait runs out first. value stays "" unless input was
     * confirmed.
     */
    private String[] waitForInputOrCancel(String iMsg, int iMaxLen, int timeoutSeconds)
    {
        final Object SyncToken = new Object();
        final String[] inpStr = {"", ""};
        try {

            // Shows the prompt on the terminal display before keyboard input is requested.
            connectionProtocolCallback.displayTextCallback(new DisplayTextArgs(iMsg,1,1));

            // Short pause after showing the prompt before keyboard input starts.
            Thread.sleep(100);

            connectionProtocolCallback.startKeyboardInputCallBack(iMaxLen, new KeyboardInputListener() {
                @Override
                public void onInputRequestConfirm(String value) {
                    // Value is stored before the status, so a caller that sees "confirm" also sees
                    // the digits.
                    inpStr[0] = value;
                    inpStr[1] = "confirm";
                    synchronized (SyncToken)
                    {
                        SyncToken.notify();
                    }

                }

                @Override
                public void onKeyboardInputCancel() {
                    inpStr[1] = "cancel";
                    synchronized (SyncToken)
                    {
                        SyncToken.notify();
                    }
                }

                @Override
                public void onKeyboardInputTimeOut() {
                    inpStr[1] = "timeout";
                    synchronized (SyncToken)
                    {
                        SyncToken.notify();
                    }
                }

                @Override
                public void onKeyboardInputAbort() {
                    synchronized (SyncToken)
                    {
                        inpStr[1] = "abort";
                        SyncToken.notify();
                    }
                }
            });

            synchronized (SyncToken)
            {
                 // Waiting only while no status is set lets a listener that answered before this
                 // block return at once instead of running out the full timeout; e.g. 120 seconds
                 // waits at most 120000 ms.
                 if (inpStr[1].isEmpty())
                     SyncToken.wait(timeoutSeconds * 1000);
            }
        } catch (InterruptedException e) {
            // After an interruption, whatever the listener had recorded so far is returned.
            e.printStackTrace();
        }

        return inpStr;
    }
}
