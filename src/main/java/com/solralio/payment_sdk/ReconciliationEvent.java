package com.solralio.payment_sdk;

import org.json.JSONObject;

public class ReconciliationEvent extends CommerceEvent {
    public ReconciliationEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }

    public Receipt getReport() { return Receipt.fromJson(mData.optJSONObject("report")); }
}
