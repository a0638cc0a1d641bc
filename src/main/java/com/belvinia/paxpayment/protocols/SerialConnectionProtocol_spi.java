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

public class SerialConnectionProtocol_spi implements ConnectionProtocol {

    protected Context context;
    protected Properties properties;
    protected Resources resources;
    protected String TAG;
    protected ConnectionProtocolCallback connectionProtocolCallback;


    private int mPrinterLength;
    private String mComPortPath;
    private String mProcessorIpAddr;
    private String mRetailer;
    private boolean mSplitPayments;

    private SPI spi;
    private AshraitEMVTransaction mTransaction;
    private String mOriginalUID;
    private AshraitEMVTransaction mReversalTransaction;

    private Config mConfig;
    private Service mService;

    public SerialConnectionProtocol_spi(Context context, Properties properties, int printerLength) {

        this.properties = properties;
        this.context = context;
        resources = context.getResources();
        TAG = resources.getString(R.string.protocol_name_serial);
        mPrinterLength = printerLength;

        // apply the Hebrew ("iw") locale to the application resources
        Locale locale = new Locale("iw");
        Resources r = context.getResources();
        Configuration config = r.getConfiguration();
        config.setLocale(locale);
        r.updateConfiguration(config, r.getDisplayMetrics());

        SPIDroid.getInstance().Init(context);
    }

    /**
     * Generates a random 8-byte transaction id as an upper-case hex string.
     */
    private String getRandomTransactionIdString() {

        final Random rand = new Random();
        byte[] transactionIdBytes = new byte[8];
        rand.nextBytes(transactionIdBytes);

        return Convert.bytesToHexStr(transactionIdBytes).toUpperCase();
    }


    private void initialise(String comPort, String processorIPAddress, String retailerId) {
        try {
            while (!SPIDroid.getInstance().IsReady()) {
            }
            if (spi != null) {
                spi.Destroy();
                Log.d(TAG, "OnDisconnected");
                connectionProtocolCallback.disconnectCallback(new DisconnectArgs());
            }
            spi = new SPI();
            spi.SetAndroidPackageName(context.getPackageName());
            spi.SetLogLevel(SPILogLevel.SPILog_Debug);
            spi.Start();
            mConfig = new Config(comPort);

            if (Convert.ipAddressToInt(processorIPAddress) != 0) {
                mConfig.SetProcessorIPAddress(processorIPAddress);
            }
            mConfig.SetECRIdentifier("001");
            mService = spi.AddService("ASHRAIT", ServiceID.ASHRAIT, mConfig);
            SPIRet ret = mService.Init(PeripheralInfo.GetBoardIdStr());
            if (ret != SPIRet.SPI_SUCCESS) {
                throw new Exception(ret.toString() + " Service not init");
            }
            if (mService.GetServiceStatus() == SPIStatus.SPI_NOT_ESTABLISHED) {
                ret = mService.DoEstablishment(retailerId);
                if (ret != SPIRet.SPI_SUCCESS) {
                    throw new Exception(ret.toString() + " Connection not established");
                }
            }
            if (!mService.IsReadyForTransaction()) {
                throw new Exception("Not ready for transaction");
            }
            Log.d(TAG, "OnTerminalReady");
            connectionProtocolCallback.connectCallback(new ConnectArgs());
            connectionProtocolCallback.onTerminalReady();

        } catch (Exception ex) {
            final String msgError = context.getResources().getString(R.string.error_pax_init, ex.getMessage());
            connectionProtocolCallback.onInitializeFailed(msgError);
            Log.e(context.getResources().getString(R.string.protocol_name_ethernet), msgError, ex);
        }
    }

    @Override
    public void setup(ConnectionProtocolCallback connectionProtocolCallback) {
        this.connectionProtocolCallback = connectionProtocolCallback;
        mComPortPath = properties.getProperty("com_port");
        mProcessorIpAddr = properties.getProperty("processor_ip_addr");
        mRetailer = properties.getProperty("retailer_id");
        mSplitPayments = Boolean.parseBoolean(properties.getProperty("split_payments"));
    }

    @Override
    public void connect() {
        initialise(mComPortPath, mProcessorIpAddr, mRetailer);
    }

    @Override
    public void close() {
        if (spi != null) {
            try {
                spi.Destroy();
            } catch (Exception ex) {
                Log.e(getClass().getSimpleName(), context.getResources().getString(R.string.error_pax_close), ex);
            }
        }
    }

    @Override
    public void test() {
    }

    @Override
    public void setActivityContext(Activity activity) {

    }

    @Override
    public void purchase(int amount) {
        if (mService.IsReadyForTransaction()) {
            Log.d(TAG, "Purchase Transaction");
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);
                if (mSplitPayments) {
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
    public void purchaseWithCashBack(int amount, int cashBack) {
        if (mService.IsReadyForTransaction()) {
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);
                mTransaction.SetAsCashback(amount - cashBack);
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
        if (mService.IsReadyForTransaction() && mOriginalUID != null) {
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);
                mTransaction.SetAsCancelTransaction(mOriginalUID);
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
        if (mService.IsReadyForTransaction()) {
            try {
                mTransaction = new AshraitEMVTransaction(amount, getRandomTransactionIdString(), Currency.SHEKEL);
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
    public void administration(int methodID) {
        Log.d(TAG, "administration");
        if (methodID == 48) {
            try {
                DoEndOfDay(new Report(ReportType.Z));
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in Day Close Report"));
            }
        } else if (methodID == 50) {
            try {
                DoReport(new Report(ReportType.X));
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, "Error in X Report"));
            }
        } else if (methodID == 51) {
            try {
                DoReport(new Report(ReportType.Z));
            } catch (Exception e) {
                e.printStackTrace();
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-3, "Error in Z report"));
            }
        }
    }

    private void printReceipts(AshraitEMVTransaction transaction, int len) {
        StringBuilder printString = new StringBuilder();
        ReceiptLine reciptLines[];
        reciptLines = transaction.GetCustomerRecipt();
        for (ReceiptLine line : reciptLines) {
            int spaceCount = len - (line.key.length() + line.value.length());
            StringBuilder spaces = new StringBuilder();
            while (spaces.length() < spaceCount) {
                spaces.append(" ");
            }
            printString.append(line.key);
            printString.append(spaces);
            printString.append(line.value);
            printString.append('\n');
        }
        printString.append('\u000E');
        reciptLines = transaction.GetMerchentRecipt();
        for (ReceiptLine line : reciptLines) {
            int spaceCount = len - (line.key.length() + line.value.length());
            StringBuilder spaces = new StringBuilder();
            while (spaces.length() < spaceCount) {
                spaces.append(" ");
            }
            printString.append(line.key);
            printString.append(spaces);
            printString.append(line.value);
            printString.append('\n');
        }
        printString.append('\f');
        connectionProtocolCallback.printerTextCallback(new PrinterTextArgs(printString.toString()));
    }

    private void doSplitTransaction(final AshraitEMVTransaction transaction) {

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();

                String[] inputChoice = waitForInputOrCancel(context.getString(R.string.payments_or_credit), 1, 120);
                if (inputChoice[1].equals("confirm")) {
                    if (inputChoice[0].equals("2")) {
                        // Payments selected
                        String[] paymentsCountInputReturn = waitForInputOrCancel(context.getString(R.string.payments_count), 2, 120);
                        if (paymentsCountInputReturn[1].equals("confirm")) {
                            try {
                                int count = Integer.parseInt(paymentsCountInputReturn[0]);
                                if (count > 0 && count <= 36) {
                                    transaction.SetAsPaymentsTransaction(Integer.parseInt(paymentsCountInputReturn[0]), 0L, PaymentLinked.ToNone);
                                    SPIRet ret = mService.DoTransaction(transaction);
                                    processTransactionResult(this, ret, transaction);
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                Log.d(TAG, e.getMessage());
                            }
                        }
                    } else if (inputChoice[0].equals("3")) {
                        // Credit selected
                        String[] creditCountInputReturn = waitForInputOrCancel(context.getString(R.string.credit_count), 2, 120);
                        if (creditCountInputReturn[1].equals("confirm")) {
                            try {
                                int count = Integer.parseInt(creditCountInputReturn[0]);
                                if (count >= 3 && count <= 24) {
                                    transaction.SetAsCreditTransaction(Integer.parseInt(creditCountInputReturn[0]));
                                    SPIRet ret = mService.DoTransaction(transaction);
                                    processTransactionResult(this, ret, transaction);
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                Log.d(TAG, e.getMessage());
                            }
                        }
                    } else if (inputChoice[0].equals("") || inputChoice[0].equals("1")) {
                        // Regular default behavior
                        SPIRet ret = mService.DoTransaction(transaction);
                        processTransactionResult(this, ret, transaction);
                        return;
                    }
                }

                connectionProtocolCallback.onErrorCallback(new ErrorArgs(-3, "Payment cancelled"));

            }

        }, 100);
    }

    private void doTransaction(final AshraitEMVTransaction transaction) {

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                SPIRet ret = mService.DoTransaction(transaction);
                processTransactionResult(this, ret, transaction);
            }
        }, 100);
    }

    private void DoReport(final Report report) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                SPIRet ret = mService.DoReport(report);
                processReportResult(this, ret, report);
            }
        }, 100);
    }

    private void DoEndOfDay(final Report report) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                SPIRet ret = mService.EndOfDay(report);
                processReportResult(this, ret, report);
            }
        }, 100);
    }

    private void processTransactionResult(TimerTask task, SPIRet ret, AshraitEMVTransaction transaction) {
        switch (ret) {
            case SPI_SUCCESS: {
                if (transaction.GetTransactionResultCode() == 0) {
                    printReceipts(transaction, mPrinterLength);
                    connectionProtocolCallback.trxComplete(transaction.GetRRN());
                    mOriginalUID = transaction == mReversalTransaction ? null : transaction.GetUID();
                } else {
                    connectionProtocolCallback.trxFailed(new ErrorArgs(transaction.GetTransactionResultCode(), transaction.GetTransactionResultMessage()));
                }
                break;
            }
            case SPI_INVALID:
            case SPI_NO_INIT:
            case SPI_TIME_OUT:
            case SPI_FAIL:
            case SPI_NOT_SUPPORTED:
            case SPI_CONNECTION_ERR:
            case SPI_ABORTED: {
                connectionProtocolCallback.trxFailed(new ErrorArgs(ret.ordinal(), mService.GetLastErrorMessage()));
                mService.CloseTransaction(transaction);
                break;
            }
        }
        task.cancel();
    }


    private void processReportResult(TimerTask task, SPIRet ret, Report report) {
        switch (ret) {
            case SPI_SUCCESS: {
                RetZReportString retZReportString = report.GetZReportString();
                if (retZReportString.ret == SPIRet.SPI_SUCCESS) {
                    connectionProtocolCallback.printerTextCallback(new PrinterTextArgs(retZReportString.string));
                    connectionProtocolCallback.trxComplete("");
                } else {
                    connectionProtocolCallback.trxFailed(new ErrorArgs(-1, mService.GetLastErrorMessage()));
                }
                break;
            }
            default:
            case SPI_TIME_OUT:
            case SPI_FAIL: {
                connectionProtocolCallback.trxFailed(new ErrorArgs(ret.ordinal(), mService.GetLastErrorMessage()));
                break;
            }
        }
        task.cancel();
    }

    private String[] waitForInputOrCancel(final String text, final int len, final int timeoutInSec) {
        final Object syncToken = new Object();
        final String[] inpStr = { "", "" };

        try {
            connectionProtocolCallback.displayTextCallback(new DisplayTextArgs(text, 1, 1));
            Thread.sleep(100);

            connectionProtocolCallback.startKeyboardInputCallBack(len, new KeyboardInputListener() {
                @Override
                public void onInputRequestConfirm(String valStr) {
                    inpStr[0] = valStr;
                    inpStr[1] = "confirm";
                    synchronized (syncToken) {
                        syncToken.notify();
                    }
                }

                @Override
                public void onKeyboardInputCancel() {
                    inpStr[1] = "cancel";
                    synchronized (syncToken) {
                        syncToken.notify();
                    }
                }

                @Override
                public void onKeyboardInputTimeOut() {
                    inpStr[1] = "timeout";
                    synchronized (syncToken) {
                        syncToken.notify();
                    }
                }

                @Override
                public void onKeyboardInputAbort() {
                    synchronized (syncToken) {
                        inpStr[1] = "abort";
                        syncToken.notify();
                    }
                }
            });

            synchronized (syncToken) {
                if (inpStr[1].isEmpty())
                    syncToken.wait(timeoutInSec * 1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return inpStr;
    }
}
