package com.solralio.payment_sdk;

import org.json.JSONObject;

public class TransactionEvent extends CommerceEvent {
    public TransactionEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }
}
