// Stand-in for the on-device payment application that the payment SDK (com.solralio.payment_sdk)
// connects to over TCP on 127.0.0.1: one JSON object per line. It keeps a login/session state, a
// journal of payments per totals group, approves payments (up to CARD_LIMIT) and refunds after a
// short card wait (unless aborted), voids journal entries and reports group totals and reconciliations.
package com.solralio.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PaymentAppStandIn implements AutoCloseable {
    /** Payments above this total are declined by the issuer. */
    public static final BigDecimal CARD_LIMIT = new BigDecimal("500");
    private final ServerSocket mServer;
    private final ScheduledExecutorService mCardReader = Executors.newSingleThreadScheduledExecutor();
    private final List<JSONObject> mJournal = new ArrayList<>();
    private String mState = "NOT_LOGGED_IN";
    private PrintWriter mOut;
    private volatile Socket mClient;
    private ScheduledFuture<?> mPending;
    private JSONObject mPendingPayment;
    private int mNextId = 1;
    public volatile long cardWaitMillis = 100;

    public PaymentAppStandIn(int port) throws IOException {
        mServer = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "payment-app");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() { return mServer.getLocalPort(); }

    private void serve() {
        while (!mServer.isClosed()) {
            try (Socket s = mServer.accept()) {
                mClient = s;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                synchronized (this) { mOut = new PrintWriter(s.getOutputStream(), true); }
                String line;
                while ((line = in.readLine()) != null) handle(new JSONObject(line));
            } catch (IOException | JSONException ignored) {
            }
        }
    }

    private synchronized void send(JSONObject o) throws JSONException {
        if (mOut != null) mOut.println(o.put("state", mState));
    }

    private JSONObject event(String event, String type, int status, String message) throws JSONException {
        return new JSONObject().put("event", event).put("type", type).put("status", status).put("message", message);
    }

    private synchronized void handle(JSONObject req) throws JSONException {
        JSONObject p = req.optJSONObject("payment");
        switch (req.getString("cmd")) {
            case "DEVICE_INFO":
                send(new JSONObject().put("serialNumber", "275-000-001").put("model", "stand-in").put("paymentAppName", "payment app stand-in")
                        .put("paymentAppVersion", "1.0").put("capabilities", new JSONArray().put("CLOSE_PERIOD_AND_RECONCILE_CAPABILITY").put("GET_GROUP_TOTALS_CAPABILITY")));
                break;
            case "LOGIN":
                boolean ok = !req.optString("user").isEmpty();
                if (ok) mState = "LOGGED_IN";
                send(event("Transaction", ok ? "LOGIN_COMPLETED" : "LOGIN_FAILED", ok ? 0 : -1, ok ? "Logged in" : "No user"));
                break;
            case "START_SESSION":
            case "END_SESSION":
                boolean open = req.getString("cmd").equals("START_SESSION");
                if (!mState.equals("NOT_LOGGED_IN")) mState = open ? "SESSION_OPEN" : "LOGGED_IN";
                send(event("Transaction", open ? "SESSION_STARTED" : "SESSION_ENDED", 0, mState));
                break;
            case "PAYMENT":
                if (!mState.equals("SESSION_OPEN") || mPendingPayment != null) {
                    send(event("PaymentCompleted", "TRANSACTION_FAILED", -1, "No open session or busy"));
                    break;
                }
                mPendingPayment = p;
                send(event("Notification", "NOTIFICATION", 0, "Present card"));
                mPending = mCardReader.schedule(this::completePayment, cardWaitMillis, TimeUnit.MILLISECONDS);
                break;
            case "ABORT":
                if (mPendingPayment != null && mPending.cancel(false)) {
                    JSONObject r = mPendingPayment.put("authResult", "USER_CANCELLED");
                    mPendingPayment = null;
                    send(event("PaymentCompleted", "TRANSACTION_ENDED", 0, "Cancelled").put("payment", r));
                }
                break;
            case "VOID":
                JSONObject original = null;
                for (JSONObject j : mJournal)
                    if (j.optString("appSpecificData").equals(p.optString("appSpecificData")) && !j.optBoolean("voided")) original = j;
                if (original != null) original.put("voided", true);
                JSONObject v = new JSONObject(original != null ? original.toString() : p.toString()).put("type", "VOID_TYPE")
                        .put("authResult", original != null ? "VOIDED" : "VOID_DECLINED");
                send(event("PaymentCompleted", "TRANSACTION_PAYMENT_COMPLETED", 0, original != null ? "Voided" : "Not found")
                        .put("payment", v.put("receipts", receipts(v))));
                break;
            case "GROUP_TOTALS":
            case "RECONCILE":
                boolean all = req.getString("cmd").equals("RECONCILE");
                String report = totals(all ? null : req.optString("groupId"));
                if (all) mJournal.clear();
                send(event("Reconciliation", all ? "ReconciliationEvent" : "GroupTotalsEvent", 0, all ? "Period closed" : "Group totals")
                        .put("report", new JSONObject().put("text", report).put("html", "<pre>" + report + "</pre>")));
                break;
            case "QUERY":
                JSONArray found = new JSONArray();
                if (!mJournal.isEmpty()) found.put(mJournal.get(mJournal.size() - 1));
                send(event("TransactionQuery", "TRANSACTION_QUERY", 0, found.length() + " found").put("payments", found));
                break;
            default:
                break;
        }
    }

    private synchronized void completePayment() {
        try {
            JSONObject p = mPendingPayment;
            mPendingPayment = null;
            JSONObject req = p.getJSONObject("requested");
            boolean refund = "REFUND".equals(p.optString("type"));
            BigDecimal total = new BigDecimal(req.optString("total", "0"));
            boolean declined = total.signum() <= 0 || (!refund && total.compareTo(CARD_LIMIT) > 0);
            String result = declined ? (refund ? "REFUND_DECLINED" : "DECLINED") : (refund ? "REFUNDED" : "AUTHORIZED");
            String id = String.valueOf(mNextId++);
            p.put("paymentId", id).put("authCode", "A" + id).put("invoice", "INV" + id).put("appSpecificData", "payment-" + id)
                    .put("authResult", result).put("amounts", new JSONObject(req.toString()));
            p.put("receipts", receipts(p));
            if (result.equals("AUTHORIZED") || result.equals("REFUNDED")) mJournal.add(p);
            send(event("PaymentCompleted", "TRANSACTION_PAYMENT_COMPLETED", 0, result).put("payment", p));
        } catch (JSONException ignored) {
        }
    }

    private JSONObject receipts(JSONObject p) throws JSONException {
        JSONObject r = new JSONObject();
        for (String copy : new String[]{"CUSTOMER", "MERCHANT"}) {
            String text = copy + " COPY\n" + p.optString("type") + " " + p.optJSONObject("requested").optString("total")
                    + "\nID " + p.optString("paymentId") + "\n" + p.optString("authResult") + "\n";
            r.put(copy, new JSONObject().put("text", text).put("html", "<pre>" + text + "</pre>"));
        }
        return r;
    }

    private String totals(String groupId) {
        BigDecimal sales = BigDecimal.ZERO, refunds = BigDecimal.ZERO;
        int count = 0;
        for (JSONObject j : mJournal) {
            if (j.optBoolean("voided") || (groupId != null && !groupId.equals(j.optString("groupId")))) continue;
            BigDecimal amount = new BigDecimal(j.optJSONObject("requested").optString("total", "0"));
            if ("REFUND".equals(j.optString("type"))) refunds = refunds.add(amount); else sales = sales.add(amount);
            count++;
        }
        return "TOTALS" + (groupId != null ? " GROUP " + groupId : "") + "\nCOUNT " + count + "\nSALES " + sales.toPlainString() + "\nREFUNDS " + refunds.toPlainString() + "\n";
    }

    @Override
    public void close() throws IOException {
        mCardReader.shutdownNow();
        mServer.close();
        if (mClient != null) mClient.close();
    }
}
