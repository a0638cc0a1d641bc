package com.solralio.payment_sdk;

import org.json.JSONObject;

public class PsdkDeviceInformation {
    private String mAddress, mConnectionType, mLogicalDeviceId, mMacAddress, mModel, mPaymentAppName,
            mPaymentAppVersion, mPaymentProtocol, mSerialNumber;
    private boolean mHasNavigator;

    public String getAddress() { return mAddress; }
    public String getConnectionType() { return mConnectionType; }
    public boolean getHasNavigator() { return mHasNavigator; }
    public String getLogicalDeviceId() { return mLogicalDeviceId; }
    public String getMacAddress() { return mMacAddress; }
    public String getModel() { return mModel; }
    public String getPaymentAppName() { return mPaymentAppName; }
    public String getPaymentAppVersion() { return mPaymentAppVersion; }
    public String getPaymentProtocol() { return mPaymentProtocol; }
    public String getSerialNumber() { return mSerialNumber; }

    static PsdkDeviceInformation fromJson(JSONObject o, String address, String connectionType, String protocol) {
        PsdkDeviceInformation d = new PsdkDeviceInformation();
        d.mAddress = address;
        d.mConnectionType = connectionType;
        d.mPaymentProtocol = protocol;
        d.mLogicalDeviceId = o.optString("logicalDeviceId", null);
        d.mMacAddress = o.optString("macAddress", null);
        d.mModel = o.optString("model", null);
        d.mPaymentAppName = o.optString("paymentAppName", null);
        d.mPaymentAppVersion = o.optString("paymentAppVersion", null);
        d.mSerialNumber = o.optString("serialNumber", null);
        d.mHasNavigator = o.optBoolean("hasNavigator");
        return d;
    }
}
