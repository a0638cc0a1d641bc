package com.solralio.payment_sdk;

public class Status {
    private final String mType;
    private final int mStatus;
    private final String mMessage;

    public Status(String type, int status, String message) {
        mType = type;
        mStatus = status;
        mMessage = message;
    }

    public String getType() { return mType; }

    public int getStatus() { return mStatus; }

    public String getMessage() { return mMessage; }
}
