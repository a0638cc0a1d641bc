package com.solralio.payment_sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class AmountTotals {
    private Decimal mSubtotal, mTax, mTotal, mCashback, mGratuity;

    public static AmountTotals create() { return new AmountTotals(); }

    public Decimal getSubtotal() { return mSubtotal; }
    public void setSubtotal(Decimal v) { mSubtotal = v; }
    public Decimal getTax() { return mTax; }
    public void setTax(Decimal v) { mTax = v; }
    public Decimal getTotal() { return mTotal; }
    public void setTotal(Decimal v) { mTotal = v; }
    public Decimal getCashback() { return mCashback; }
    public void setCashback(Decimal v) { mCashback = v; }
    public Decimal getGratuity() { return mGratuity; }
    public void setGratuity(Decimal v) { mGratuity = v; }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.putOpt("subtotal", str(mSubtotal)).putOpt("tax", str(mTax)).putOpt("total", str(mTotal))
                .putOpt("cashback", str(mCashback)).putOpt("gratuity", str(mGratuity));
        return o;
    }

    static AmountTotals fromJson(JSONObject o) {
        AmountTotals t = new AmountTotals();
        if (o == null) return t;
        t.mSubtotal = dec(o, "subtotal"); t.mTax = dec(o, "tax"); t.mTotal = dec(o, "total");
        t.mCashback = dec(o, "cashback"); t.mGratuity = dec(o, "gratuity");
        return t;
    }

    private static String str(Decimal d) { return d == null ? null : d.toBigDecimal().toPlainString(); }

    private static Decimal dec(JSONObject o, String key) { return o.has(key) ? Decimal.valueOf(new BigDecimal(o.optString(key))) : null; }
}
