package com.solralio.payment_sdk;

import org.json.JSONObject;

public class CommerceEvent extends Status {
    final JSONObject mData;

    public CommerceEvent(String type, int status, String message, JSONObject data) {
        super(type, status, message);
        mData = data == null ? new JSONObject() : data;
    }
}
