/*
 * Adapts the IConnectionProtocol interface to the PosIntegrate library. Each public operation
 * builds a map of CONFIG_TYPE settings and hands it to PosIntegrate on a new thread, so the caller
 * returns before the terminal answers. Results come back later through the TrnListener that setup
 * registers with PosIntegrateReceiver. That listener forwards outcomes to the shared
 * IConnectionProtocolCallback and turns receipt and report lines into width-formatted printer
 * text. setup must run before any other call, because the worker threads and the listener all read
 * connectionProtocolCallback. Every request sets CT_DISABLEPRINTING to "true", and printing goes
 * through printerTextCallback instead.
 */
package com.belvinia.flatpay.protocols;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.androidlib.CommonFunctions.Format;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.flatpay.positive.PosIntegrateReceiver;
import com.belvinia.flatpay.positive.TransactionResponse;
import com.brivaro.libpositive.PosIntegrate;

import java.util.ArrayList;
import java.util.HashMap;

import static com.brivaro.libpositive.PosIntegrate.CONFIG_TYPE.CT_AMOUNT;
import static com.brivaro.libpositive.PosIntegrate.CONFIG_TYPE.CT_AMOUNT_CASHBACK;
import static com.brivaro.libpositive.PosIntegrate.CONFIG_TYPE.CT_DISABLEPRINTING;
import static com.brivaro.libpositive.PosIntegrate.CONFIG_TYPE.CT_LANGUAGE;
import static com.brivaro.libpositive.PosIntegrate.CONFIG_TYPE.CT_XREPORT;
import static com.brivaro.libpositive.PosIntegrate.CONFIG_TYPE.CT_ZREPORT;
import static com.brivaro.libpositive.PosIntegrate.TRANSACTION_TYPE.TRANSACTION_TYPE_RECONCILIATION;
import static com.brivaro.libpositive.PosIntegrate.TRANSACTION_TYPE.TRANSACTION_TYPE_REFUND;
import static com.brivaro.libpositive.PosIntegrate.TRANSACTION_TYPE.TRANSACTION_TYPE_SALE;

public class ConnectionProtocol_PosIntegrate implements IConnectionProtocol {

    /**
     * Assigned only in setup; connect, the worker threads and the listener all dereference it, so
     * setup has to come first.
     */
    protected IConnectionProtocolCallback connectionProtocolCallback;
    protected Context context;
    protected Resources resources;
    protected String TAG;
    /**
     * Appended after every printed line when receipts and reports are assembled.
     */
    final public char LF = 10;
    /**
     * Locale tag sent as CT_LANGUAGE with sales, refunds and reversals; report requests do not
     * include it.
     */
    private final String language;
    
    /**
     * Receipt terminators: merchant receipts end in SO, while customer receipts and reports end in
     * FF.
     */
    public final char SO = 14;
    public final char FF = 12;

    /**
     * Callback contract that PosIntegrateReceiver calls; setup supplies an implementation that
     * delegates back into this instance.
     */
    public interface TrnListener {
        void transactionSuccess(String retRef, int amountGratuity);
        void transactionFailed(String message);
        void printReceipt(ArrayList<TransactionResponse> data, boolean isCustomerReceipt, boolean signature);
        void printReport(ArrayList<TransactionResponse> data);
    }
    
    /**
     * Maps the short codes "da" and "en" to "da_DK" and "en_GB" and keeps any other value
     * unchanged, so "de" stays "de"; a null language throws at equals.
     */
    public ConnectionProtocol_PosIntegrate(Context context, String language) {
        this.context = context;
        resources = context.getResources();
        TAG = getClass().getCanonicalName();
        if (language.equals("da")) {
            this.language = "da_DK";
        } else if (language.equals("en")) {
            this.language = "en_GB";
        } else {
            this.language = language;
        }
    }

    @Override
    public void setup(IConnectionProtocolCallback connectionProtocolCallback) {
        this.connectionProtocolCallback = connectionProtocolCallback;
        PosIntegrateReceiver.setTrnListener(new TrnListener() {
            @Override
            public void printReceipt(ArrayList<TransactionResponse> data, boolean isCustomerReceipt, boolean signature) {
                printReceiptLines(data, isCustomerReceipt, signature);
            }

            @Override
            public void printReport(ArrayList<TransactionResponse> data) {
                printReportLines(data);
            }

            @Override
            public void transactionFailed(String message) {
                connectionProtocolCallback.trxFailed(message);
            }

            @Override
            public void transactionSuccess(String retrivalRef, int amountGratuity) {
                // The retrieval reference and gratuity amount are passed on unchanged.
                connectionProtocolCallback.trxComplete(retrivalRef, amountGratuity);
            }
        });
    }

    @Override
    public void connect() {
        connectionProtocolCallback.onTerminalReady();
    }

    @Override
    public void close() {
        
    }

    @Override
    public void reconciliation() {
        new Thread(this::runXReport).start();
    }

    @Override
    public void reversal(String TTID) {
    }

    @Override
    public void reversal(int amount) {
        Log.d(TAG,"Reversal transaction");
        new Thread(()-> runReversal(amount)).start();
    }

    @Override
    public void purchase(int amount, int useQr) {
        new Thread(()-> runSale(amount)).start();
    }

    @Override
    public void purchaseWithCashBack(int amount, int useQr, int amountCashback) {
        new Thread(()-> runCashbackReversal(amount, amountCashback)).start();
    }

    @Override
    public void purchaseOffline(int amount, int useQr, String tag) {

    }

    @Override
    public void returnOfGoods(int amount) {
        Log.d(TAG,"Refund transaction");
        new Thread(()-> runRefund(amount)).start();
    }

    @Override
    public void cancel() {
        Log.d(TAG,"Cancel Transaction");
    }

    @Override
    public void administration(int administrationType) {
        Log.d(TAG,"administration");
        switch (administrationType) {
            case 50: // "x" report
                final HashMap<PosIntegrate.CONFIG_TYPE, String> xReportData = new HashMap<>();
                xReportData.put(CT_DISABLEPRINTING, "true");
                xReportData.put(CT_XREPORT, "true");
                new Thread(()-> runReport(xReportData)).start();
                break;

            case 51: // "z" report

                final HashMap<PosIntegrate.CONFIG_TYPE, String> zReportData = new HashMap<>();
                zReportData.put(CT_DISABLEPRINTING, "true");
                zReportData.put(CT_ZREPORT, "true");

                new Thread(()-> runReport(zReportData)).start();
                break;
            default: // any other code runs a report without report type
                final HashMap<PosIntegrate.CONFIG_TYPE, String> reconciliationData = new HashMap<>();
                reconciliationData.put(CT_DISABLEPRINTING, "true");
                new Thread(()-> runReport(reconciliationData)).start();
                break;
        }
    }

    /**
     * Executes a reconciliation report with the given settings
     */
    private void runReport(HashMap data) {
        // On any exception the stack trace is printed and the callback receives code -1 with a
        // fixed message, so the exception text never reaches it.
        try {
            PosIntegrate.executeReport(context, TRANSACTION_TYPE_RECONCILIATION, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in report");
        }
    }

    /**
     * The amount is sent as its decimal string with no unit conversion, for example 1250 becomes
     * "1250".
     */
    private void runSale(int amount) {
        try {
            final HashMap<PosIntegrate.CONFIG_TYPE, String> data = new HashMap<>();
            data.put(CT_AMOUNT, String.valueOf(amount));
            data.put(CT_DISABLEPRINTING, "true");
            data.put(CT_LANGUAGE, language);
            PosIntegrate.executeTransaction(context, TRANSACTION_TYPE_SALE, data);

        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1, "Error in transaction");
        }
    }

    /**
     * Uses the same settings as runSale and differs only in TRANSACTION_TYPE_REFUND.
     */
    private void runRefund(int amount) {
        try {
            final HashMap<PosIntegrate.CONFIG_TYPE, String> data = new HashMap<>();
            data.put(CT_AMOUNT, String.valueOf(amount));
            data.put(CT_DISABLEPRINTING, "true");
            data.put(CT_LANGUAGE, language);
            PosIntegrate.executeTransaction(context, TRANSACTION_TYPE_REFUND, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    /**
     * Builds the same map as administration code 50.
     */
    private void runXReport() {
        try {
            final HashMap<PosIntegrate.CONFIG_TYPE, String> data = new HashMap<>();
            data.put(CT_DISABLEPRINTING, "true");
            data.put(CT_XREPORT, "true");
            PosIntegrate.executeReport(context, TRANSACTION_TYPE_RECONCILIATION, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in report");
        }
    }

    private void runReversal(int amount) {
        try {
            final HashMap<PosIntegrate.CONFIG_TYPE, String> data = new HashMap<>();
            data.put(CT_AMOUNT, String.valueOf(amount));
            data.put(CT_DISABLEPRINTING, "true");
            data.put(CT_LANGUAGE, language);
            PosIntegrate.executeReversal(context, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    /**
     * Both amounts are sent as decimal strings on a SALE, for example 5000 and 2000 give CT_AMOUNT
     * "5000" and CT_AMOUNT_CASHBACK "2000".
     */
    private void runCashbackReversal(int amount, int cashBack) {
        try {
            final HashMap<PosIntegrate.CONFIG_TYPE, String> data = new HashMap<>();
            data.put(CT_AMOUNT, String.valueOf(amount));
            data.put(CT_DISABLEPRINTING, "true");
            data.put(CT_AMOUNT_CASHBACK, String.valueOf(cashBack));
            data.put(CT_LANGUAGE, language);
            PosIntegrate.executeTransaction(context, TRANSACTION_TYPE_SALE, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    /**
     * Joins each response's print line with LF, then ends the text with FF for a customer receipt
     * or SO for a merchant receipt and wraps it to 32 columns. An empty list prints nothing and
     * fires no callback.
     */
    private void printReceiptLines(ArrayList<TransactionResponse> data, boolean isCustomerReceipt, boolean signature) {
        StringBuilder buffer = new StringBuilder();
        for (TransactionResponse response : data) {
            buffer.append(response.convertToPrintLine());
            buffer.append(LF);
        }
        if (buffer.length() > 0) {
            connectionProtocolCallback.printerTextCallback(Format.FormatTextByWidth(isCustomerReceipt ? buffer.append(FF).toString() : buffer.append(SO).toString(), 32), signature);
        }
    }

    /**
     * Unlike receipts, this prints even for an empty list, sending just FF. It then reports
     * completion with a null reference and zero gratuity, and that completion is what ends the
     * report operation.
     */
    private void printReportLines(ArrayList<TransactionResponse> data) {
        StringBuilder buffer = new StringBuilder();
        for (TransactionResponse response : data) {
            buffer.append(response.convertToPrintLine());
            buffer.append(LF);
        }
        connectionProtocolCallback.printerTextCallback(Format.FormatTextByWidth(buffer.append(FF).toString(), 32), false);
        connectionProtocolCallback.trxComplete(null, 0);
    }
}
