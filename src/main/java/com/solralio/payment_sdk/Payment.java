package com.solralio.payment_sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class Payment {
    private AmountTotals mRequestedAmounts = AmountTotals.create();
    private AmountTotals mAmounts = AmountTotals.create();
    private TransactionType mTransactionType = TransactionType.PAYMENT;
    private String mTotalsGroupId, mAppSpecificData, mPaymentId, mAuthCode, mInvoice;
    private AuthorizationResult mAuthResult;
    private final HashMap<ReceiptType, Receipt> mReceipts = new HashMap<>();

    public static Payment create() { return new Payment(); }

    public AmountTotals getRequestedAmounts() { return mRequestedAmounts; }
    public AmountTotals getAmounts() { return mAmounts; }
    public TransactionType getTransactionType() { return mTransactionType; }
    public void setTransactionType(TransactionType type) { mTransactionType = type; }
    public String getTotalsGroupId() { return mTotalsGroupId; }
    public void setTotalsGroupId(String id) { mTotalsGroupId = id; }
    public String getAppSpecificData() { return mAppSpecificData; }
    public void setAppSpecificData(String data) { mAppSpecificData = data; }
    public AuthorizationResult getAuthResult() { return mAuthResult; }
    public HashMap<ReceiptType, Receipt> getReceipts() { return mReceipts; }
    public String getPaymentId() { return mPaymentId; }
    public String getAuthCode() { return mAuthCode; }
    public String getInvoice() { return mInvoice; }
    public Decimal getPaymentAmount() { return mAmounts.getTotal(); }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", mTransactionType.name()).put("requested", mRequestedAmounts.toJson())
                .putOpt("groupId", mTotalsGroupId).putOpt("appSpecificData", mAppSpecificData);
    }

    static Payment fromJson(JSONObject o) {
        if (o == null) return null;
        Payment p = new Payment();
        p.mTransactionType = TransactionType.valueOf(o.optString("type", "PAYMENT"));
        p.mRequestedAmounts = AmountTotals.fromJson(o.optJSONObject("requested"));
        p.mAmounts = AmountTotals.fromJson(o.optJSONObject("amounts"));
        p.mTotalsGroupId = o.optString("groupId", null);
        p.mAppSpecificData = o.optString("appSpecificData", null);
        p.mPaymentId = o.optString("paymentId", null);
        p.mAuthCode = o.optString("authCode", null);
        p.mInvoice = o.optString("invoice", null);
        if (o.has("authResult")) p.mAuthResult = AuthorizationResult.valueOf(o.optString("authResult"));
        JSONObject r = o.optJSONObject("receipts");
        if (r != null) for (Iterator<String> it = r.keys(); it.hasNext(); ) {
            String k = it.next();
            p.mReceipts.put(ReceiptType.valueOf(k), Receipt.fromJson(r.optJSONObject(k)));
        }
        return p;
    }
}
