package com.solralio.payment_sdk;

import org.json.JSONObject;

public class ReconciliationsListEvent extends CommerceEvent {
    public ReconciliationsListEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }
}
