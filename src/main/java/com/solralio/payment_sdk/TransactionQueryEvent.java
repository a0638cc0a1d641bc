package com.solralio.payment_sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TransactionQueryEvent extends CommerceEvent {
    public TransactionQueryEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }

    public boolean foundPayments() { return !getPayments().isEmpty(); }

    public List<Payment> getPayments() {
        List<Payment> list = new ArrayList<>();
        JSONArray a = mData.optJSONArray("payments");
        for (int i = 0; a != null && i < a.length(); i++) list.add(Payment.fromJson(a.optJSONObject(i)));
        return list;
    }
}
