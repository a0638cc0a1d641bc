// Stand-in for the card payment app "ee.zalredex.poseidron" on the DX8000, the other end of the
// IPosService AIDL that ipos binds (component ee.zalredex.poseidron/.aidl.PosService). It keeps the
// day's transactions and answers each request from its content: a purchase above the card limit
// is declined, a reversal of an unknown or already reversed transaction is refused; printReceipt keeps
// the text it is given, or answers a paper-out status while the paper is out (setPaper). A transaction
// ends within the call that starts it, so a cancel never finds one running and is refused.
package ee.zalredex.poseidron;

import android.os.Bundle;
import android.os.RemoteException;

import ee.zalredex.poseidron.aidl.IPosService;
import ee.zalredex.poseidron.aidl.ITransactionListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PosServiceStandIn extends IPosService.Stub {
    /** Amounts (minor units) above this are declined by the issuer. */
    public static final long CARD_LIMIT = 50000;
    private static final int EVENT_USE_CARD = 3;
    private static final int EVENT_AUTHORIZING = 20;
    private static final int EVENT_AUTHORIZED = 21;

    private final Map<Long, Long> transactions = new LinkedHashMap<>();
    private long nextId = 1;
    private boolean started;

    private static Bundle result(boolean success, String message) {
        Bundle b = new Bundle();
        b.putBoolean("B_PROCESS_SUCCESS", success);
        b.putString("S_PROCESS_MESSAGE", message);
        return b;
    }

    private static Bundle notSupported() {
        return result(false, "Not supported");
    }

    @Override
    public Bundle startup(Bundle bundle) {
        started = bundle.getInt("I_API_VERSION") == 1;
        return result(started, started ? "" : "Unsupported API version");
    }

    @Override
    public Bundle setParameters(Bundle bundle) {
        return result(started, started ? "" : "Not started");
    }

    @Override
    public Bundle getAppInfo() {
        Bundle b = result(started, started ? "" : "Not started");
        b.putBoolean("B_CAN_START_TRANS", started);
        b.putString("S_CANT_START_TRANS_REASON", started ? "" : "Not started");
        b.putString("S_MERCHANT_NAME", "Shop");
        b.putString("S_MERCHANT_ADDRESS", "Main street 1");
        b.putString("S_APP_VERSION", "1.0");
        b.putString("S_SERIAL_NUMBER", "DX8000-0001");
        b.putString("S_CURRENCY_NAME", "EUR");
        b.putInt("I_CURRENCY_CODE", 978);
        return b;
    }

    @Override
    public void startTransaction(Bundle bundle, ITransactionListener listener) throws RemoteException {
        long amount = bundle.getLong("L_AMOUNT") + bundle.getLong("L_AMOUNT_EXTRA");
        listener.onEvent(EVENT_USE_CARD, message("Present card"));
        listener.onEvent(EVENT_AUTHORIZING, message("Authorizing"));
        listener.onEvent(EVENT_AUTHORIZED, message(""));
        if (amount <= 0 || amount > CARD_LIMIT) {
            listener.onResult(failed(amount <= 0 ? "Invalid amount" : "Declined by issuer"));
            return;
        }
        listener.onResult(approved(amount, "SALE"));
    }

    @Override
    public void refundTransaction(Bundle bundle, ITransactionListener listener) throws RemoteException {
        long amount = bundle.getLong("L_AMOUNT");
        if (amount <= 0) {
            listener.onResult(failed("Invalid amount"));
            return;
        }
        listener.onResult(approved(-amount, "REFUND"));
    }

    @Override
    public void reverseTransaction(Bundle bundle, ITransactionListener listener) throws RemoteException {
        Long amount = transactions.remove(bundle.getLong("L_TRANS_ID"));
        if (amount == null) {
            listener.onResult(failed("Transaction not found"));
            return;
        }
        listener.onResult(approved(-amount, "REVERSAL"));
    }

    @Override
    public Bundle sendTransactions(Bundle bundle) {
        long total = 0;
        for (long amount : transactions.values()) {
            total += amount;
        }
        Bundle b = result(true, "");
        b.putString("S_RECEIPT", "END OF DAY\nTRANSACTIONS " + transactions.size() + "\nTOTAL " + total + "\n");
        transactions.clear();
        return b;
    }

    private Bundle approved(long amount, String kind) {
        long id = nextId++;
        if (!kind.equals("REVERSAL")) {
            transactions.put(id, amount);
        }
        Bundle b = result(true, "");
        b.putInt("I_RESULT_TYPE", 'P');
        b.putLong("L_TRANS_ID", id);
        b.putString("S_RECEIPT_MERCHANT", kind + "\nID " + id + "\nAMOUNT " + amount + "\nAPPROVED\n");
        b.putString("S_RECEIPT_CUSTOMER", kind + "\nAMOUNT " + amount + "\nAPPROVED\n");
        return b;
    }

    private static Bundle failed(String message) {
        Bundle b = result(false, message);
        b.putString("S_MESSAGE", message);
        return b;
    }

    private static Bundle message(String text) {
        Bundle b = new Bundle();
        b.putString("S_MESSAGE", text);
        return b;
    }

    @Override public Bundle cancelTransaction() { return result(false, "No transaction in progress"); }
    @Override public Bundle cancelReversal() { return result(false, "No transaction in progress"); }
    @Override public Bundle cancelRefund() { return result(false, "No transaction in progress"); }
    @Override public void log(Bundle bundle) { }
    @Override public Bundle startScan(Bundle bundle) { return notSupported(); }
    @Override public void cancelScan() { }
    @Override public void startRead(Bundle bundle, ITransactionListener listener) throws RemoteException { listener.onResult(notSupported()); }
    @Override public Bundle cancelRead() { return result(true, ""); }
    /** The texts printReceipt was given, in order. */
    public final List<String> printed = new CopyOnWriteArrayList<>();
    /** Printer status code while the paper is out. */
    public static final int PRINTER_NO_PAPER = 2;
    private volatile boolean paper = true;

    /** Takes the paper out (false) or puts it back (true). */
    public void setPaper(boolean loaded) {
        paper = loaded;
    }

    @Override
    public Bundle printReceipt(Bundle bundle) {
        if (!paper) {
            Bundle b = result(false, "Out of paper");
            b.putInt("I_PRINTER_STATUS_CODE", PRINTER_NO_PAPER);
            return b;
        }
        printed.add(bundle.getString("S_PRINT_TEXT", ""));
        Bundle b = result(true, "");
        b.putInt("I_PRINTER_STATUS_CODE", 0);
        return b;
    }

    @Override public Bundle printLastReceipt() { return notSupported(); }
    @Override public Bundle getTransactions(Bundle bundle) { return notSupported(); }
    @Override public Bundle loadParameters() { return notSupported(); }
    @Override public Bundle getSendReports(Bundle bundle) { return notSupported(); }
    @Override public Bundle getSendReportTransactions(Bundle bundle) { return notSupported(); }
    @Override public Bundle callTMS() { return notSupported(); }
    @Override public Bundle checkDailyPassword(Bundle bundle) { return notSupported(); }
    @Override public Bundle completePreAuth(Bundle bundle) { return notSupported(); }
    @Override public void calculatePINBlock(Bundle bundle, ITransactionListener listener) throws RemoteException { listener.onResult(notSupported()); }
}
