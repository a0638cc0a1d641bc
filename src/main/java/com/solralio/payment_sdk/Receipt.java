package com.solralio.payment_sdk;

import org.json.JSONObject;

public class Receipt {
    public static final String TYPE_CUSTOMER = "CUSTOMER";
    public static final String TYPE_MERCHANT = "MERCHANT";
    private String mPlainText = "";
    private String mHtml = "";

    public static Receipt create() { return new Receipt(); }

    public String getAsPlainText() { return mPlainText; }

    public String getAsHtml() { return mHtml; }

    static Receipt fromJson(JSONObject o) {
        if (o == null) return null;
        Receipt r = new Receipt();
        r.mPlainText = o.optString("text", "");
        r.mHtml = o.optString("html", "");
        return r;
    }
}
