package com.belvinia.androidlib.Android;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

public class HardwareInfo {

    // Terminal serial number, set by the payment services or from the saved preferences.
    public static String SerialNumber = "";

    /**
     * IMEI of the device; empty when there is no telephony or no permission to read it.
     */
    public static String GetIMEI() {
        try {
            if (AppInfo.context != null) {
                TelephonyManager manager = (TelephonyManager) AppInfo.context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = manager != null ? manager.getImei() : null;
                return imei != null ? imei : "";
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanMacAddress() {
        return getMacAddress("eth0");
    }

    public static String getWifiMacAddress() {
        return getMacAddress("wlan0");
    }

    // "XX:XX:XX:XX:XX:XX" of the named interface, empty when it has none.
    private static String getMacAddress(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] mac = networkInterface != null ? networkInterface.getHardwareAddress() : null;
            if (mac == null)
                return "";
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                if (builder.length() > 0)
                    builder.append(':');
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
