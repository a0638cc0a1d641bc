// Stand-in for the card payment app "ee.zalredex.poseidron" and its bound service
// ee.zalredex.poseidron.aidl.PosService on the DX8000: it answers the IPosService calls plainly.
// After startup it takes card payments (every positive amount is approved), refunds and
// reversals of its own transactions, prints receipt text into a list, and closes the day.
// Register its binder for the component in tests (ShadowApplication.setComponentNameAndServiceForBindService).
package standin.zalredex;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ee.zalredex.poseidron.aidl.IPosService;
import ee.zalredex.poseidron.aidl.ITransactionListener;

public class PosServiceStandIn extends IPosService.Stub {
    public static final String PACKAGE = "ee.zalredex.poseidron";
    public static final String SERVICE = "ee.zalredex.poseidron.aidl.PosService";

    private boolean started;
    private long nextTransId = 1;
    private final Map<Long, Long> transactions = new LinkedHashMap<>();
    private final List<Long> reversed = new ArrayList<>();
    private final List<String> printed = new ArrayList<>();
    private final List<String> logLines = new ArrayList<>();

    public synchronized List<String> getPrinted() {
        return new ArrayList<>(printed);
    }

    public synchronized List<String> getLogLines() {
        return new ArrayList<>(logLines);
    }

    private static Bundle result(boolean success, String message) {
        Bundle b = new Bundle();
        b.putBoolean("B_PROCESS_SUCCESS", success);
        if (message != null) {
            b.putString("S_PROCESS_MESSAGE", message);
        }
        return b;
    }

    @Override
    public synchronized Bundle startup(Bundle config) {
        started = config != null && config.getInt("I_API_VERSION") == 1;
        return result(started, started ? null : "unsupported API version");
    }

    @Override
    public synchronized Bundle setParameters(Bundle config) {
        return result(started, started ? null : "not started");
    }

    @Override
    public synchronized void log(Bundle params) {
        logLines.add(params.getString("S_LOG_TAG") + ": " + params.getString("S_LOG_MESSAGE"));
    }

    @Override
    public synchronized Bundle getAppInfo() {
        Bundle b = result(true, null);
        b.putBoolean("B_CAN_START_TRANS", started);
        if (!started) {
            b.putString("S_CANT_START_TRANS_REASON", "service not started");
        }
        b.putString("S_MERCHANT_NAME", "STAND-IN MERCHANT");
        b.putString("S_MERCHANT_ADDRESS", "1 TEST STREET");
        b.putString("S_APP_VERSION", "0.0-standin");
        b.putString("S_SERIAL_NUMBER", "DX8000-STANDIN");
        b.putInt("I_CURRENCY_CODE", 978);
        b.putString("S_CURRENCY_NAME", "EUR");
        return b;
    }

    private Bundle transactionResult(boolean success, long transId, long amount, String text) {
        Bundle b = result(success, null);
        b.putString("S_MESSAGE", text);
        if (success) {
            b.putInt("I_RESULT_TYPE", 'P');
            b.putLong("L_TRANS_ID", transId);
            String receipt = text + "\nTRANSACTION " + transId + "\nAMOUNT " + amount + "\n";
            b.putString("S_RECEIPT_MERCHANT", receipt);
            b.putString("S_RECEIPT_CUSTOMER", receipt);
        }
        return b;
    }

    private synchronized Bundle book(long amount, String text) {
        if (!started || amount <= 0) {
            return transactionResult(false, 0, amount, started ? "invalid amount" : "service not started");
        }
        long id = nextTransId++;
        transactions.put(id, text.equals("REFUND") ? -amount : amount);
        return transactionResult(true, id, amount, text);
    }

    @Override
    public void startTransaction(Bundle trans, ITransactionListener callback) throws RemoteException {
        callback.onResult(book(trans.getLong("L_AMOUNT") + trans.getLong("L_AMOUNT_EXTRA"), "PURCHASE"));
    }

    @Override
    public void refundTransaction(Bundle trans, ITransactionListener callback) throws RemoteException {
        callback.onResult(book(trans.getLong("L_AMOUNT"), "REFUND"));
    }

    @Override
    public void reverseTransaction(Bundle trans, ITransactionListener callback) throws RemoteException {
        Bundle answer;
        synchronized (this) {
            long id = trans.getLong("L_TRANS_ID");
            Long amount = transactions.get(id);
            if (amount == null || reversed.contains(id)) {
                answer = transactionResult(false, id, 0, "transaction " + id + " not found");
            } else {
                reversed.add(id);
                answer = transactionResult(true, id, Math.abs(amount), "REVERSAL");
            }
        }
        callback.onResult(answer);
    }

    @Override
    public Bundle cancelTransaction() {
        return result(false, "no transaction in progress");
    }

    @Override
    public Bundle cancelReversal() {
        return result(false, "no reversal in progress");
    }

    @Override
    public Bundle startScan(Bundle params) {
        return result(false, "no barcode scanner");
    }

    @Override
    public void cancelScan() {
    }

    @Override
    public synchronized Bundle printReceipt(Bundle trans) {
        String text = trans.getString("S_PRINT_TEXT");
        if (text == null && transactions.containsKey(trans.getLong("L_TRANS_ID"))) {
            text = "COPY TRANSACTION " + trans.getLong("L_TRANS_ID");
        }
        Bundle b = result(text != null, text != null ? null : "nothing to print");
        if (text != null && trans.getBoolean("B_PRINT_RECEIPT", true)) {
            printed.add(text);
        }
        b.putInt("I_PRINTER_STATUS_CODE", text != null ? 0 : -1);
        return b;
    }

    /** Closes the day: totals of the transactions not reversed, then a new day. */
    @Override
    public synchronized Bundle sendTransactions(Bundle params) {
        long total = 0;
        int count = 0;
        for (Map.Entry<Long, Long> t : transactions.entrySet()) {
            if (!reversed.contains(t.getKey())) {
                total += t.getValue();
                count++;
            }
        }
        transactions.clear();
        reversed.clear();
        Bundle b = result(true, null);
        b.putString("S_RECEIPT", "DAY CLOSE\nTRANSACTIONS " + count + "\nTOTAL " + total + "\n");
        return b;
    }

    @Override
    public synchronized Bundle getSendReports(Bundle params) {
        return result(true, null);
    }

    @Override
    public void startRead(Bundle params, ITransactionListener callback) throws RemoteException {
        callback.onResult(result(false, "no card reader"));
    }

    @Override
    public Bundle cancelRead() {
        return result(false, "no read in progress");
    }

    @Override
    public Bundle printLastReceipt() {
        return result(false, "not supported");
    }

    @Override
    public Bundle getTransactions(Bundle params) {
        return result(false, "not supported");
    }

    @Override
    public Bundle cancelRefund() {
        return result(false, "no refund in progress");
    }

    @Override
    public Bundle loadParameters() {
        return result(false, "not supported");
    }

    @Override
    public Bundle getSendReportTransactions(Bundle params) {
        return result(false, "not supported");
    }

    @Override
    public Bundle callTMS() {
        return result(false, "not supported");
    }

    @Override
    public Bundle checkDailyPassword(Bundle params) {
        return result(false, "not supported");
    }

    @Override
    public Bundle completePreAuth(Bundle trans) {
        return result(false, "not supported");
    }

    @Override
    public void calculatePINBlock(Bundle trans, ITransactionListener callback) throws RemoteException {
        callback.onResult(result(false, "not supported"));
    }
}
