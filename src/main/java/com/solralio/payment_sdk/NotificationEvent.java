package com.solralio.payment_sdk;

import org.json.JSONObject;

public class NotificationEvent extends CommerceEvent {
    public NotificationEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }

    public NotificationType getNotificationType() {
        String n = mData.optString("notification", "");
        for (NotificationType t : NotificationType.values()) if (t.name().equals(n)) return t;
        return null;
    }
}
