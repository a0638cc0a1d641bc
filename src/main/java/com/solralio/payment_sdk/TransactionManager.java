package com.solralio.payment_sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class TransactionManager {
    private final PsdkCore mCore;
    private final ReportManager mReportManager;
    final HashMap<String, String> mCapabilities = new HashMap<>();

    TransactionManager(PsdkCore core) {
        mCore = core;
        mReportManager = new ReportManager(core);
    }

    public TransactionManagerState getState() { return mCore.getState(); }

    public void setCapabilities(HashMap<String, String> capabilities) {
        mCapabilities.putAll(capabilities);
    }

    public ReportManager getReportManager() { return mReportManager; }

    public Status loginWithCredentials(LoginCredentials credentials) {
        try {
            return mCore.send("LOGIN", new JSONObject().putOpt("user", credentials.mUserId).putOpt("password", credentials.mPassword)
                    .putOpt("shift", credentials.mShiftNumber).putOpt("pin", credentials.mPin));
        } catch (JSONException e) {
            return new Status("STATUS_ERROR", -1, e.getMessage());
        }
    }

    public Status startSession2(Transaction transaction) { return mCore.send("START_SESSION", null); }

    public Status endSession() { return mCore.send("END_SESSION", null); }

    public Status startPayment(Payment payment) { return sendPayment("PAYMENT", payment); }

    public Status processVoid(Payment payment) {
        payment.setTransactionType(TransactionType.VOID_TYPE);
        return sendPayment("VOID", payment);
    }

    public Status abort() { return mCore.send("ABORT", null); }

    public Status sendEventResponse(CommerceEvent response) {
        try {
            return mCore.send("EVENT_RESPONSE", new JSONObject().put("type", response.getType()).put("data", response.mData));
        } catch (JSONException e) {
            return new Status("STATUS_ERROR", -1, e.getMessage());
        }
    }

    private Status sendPayment(String cmd, Payment payment) {
        try {
            return mCore.send(cmd, new JSONObject().put("payment", payment.toJson()));
        } catch (JSONException e) {
            return new Status("STATUS_ERROR", -1, e.getMessage());
        }
    }
}
