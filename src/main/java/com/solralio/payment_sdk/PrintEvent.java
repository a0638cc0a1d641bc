package com.solralio.payment_sdk;

import org.json.JSONObject;

public class PrintEvent extends CommerceEvent {
    public PrintEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }
}
