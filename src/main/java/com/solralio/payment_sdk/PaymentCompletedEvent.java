package com.solralio.payment_sdk;

import org.json.JSONObject;

public class PaymentCompletedEvent extends CommerceEvent {
    public PaymentCompletedEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }

    public Payment getPayment() { return Payment.fromJson(mData.optJSONObject("payment")); }
}
