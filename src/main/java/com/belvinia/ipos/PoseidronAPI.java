/*
 * Static helpers over the remote payment interface. Each helper first checks
 * IPosServiceStarter.isServiceUsable and throws ServiceNotUsableException otherwise. getAppInfo
 * also writes the merchant, version and serial details into IPosServiceStarter's static fields,
 * which the toolbar and the startup flow then read.
 */
package com.belvinia.ipos;

import android.os.Bundle;
import android.os.RemoteException;

import com.belvinia.ipos.exception.MessageException;
import com.belvinia.ipos.exception.ServiceNotUsableException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PoseidronAPI {

    public static Bundle getAppInfo() throws MessageException, RemoteException, ServiceNotUsableException {
        if (!IPosServiceStarter.isServiceUsable()) {
            throw new ServiceNotUsableException();
        }
        final Bundle poseidronResult = IPosServiceStarter.getService().getAppInfo();

        // getBoolean without a default returns false for a missing key, so an absent flag counts
        // as failure.
        if (!poseidronResult.getBoolean("B_PROCESS_SUCCESS")) {
            // Poseidron is running but merchant is not configured
            IPosServiceStarter.setMerchantName(IPosServiceStarter.getContext().getString(R.string.not_configured).toUpperCase());
            IPosServiceStarter.setMerchantAddress(null);
            throw new MessageException(poseidronResult.getString("S_PROCESS_MESSAGE"));
        }

        // A configured service that cannot start transactions throws the reason, and the stored
        // merchant details are not refreshed.
        if (!poseidronResult.getBoolean("B_CAN_START_TRANS")) {
            throw new MessageException(poseidronResult.getString("S_CANT_START_TRANS_REASON"));
        }

        IPosServiceStarter.setMerchantName(poseidronResult.getString("S_MERCHANT_NAME"));
        IPosServiceStarter.setMerchantAddress(poseidronResult.getString("S_MERCHANT_ADDRESS"));
        IPosServiceStarter.setPoseidronAppVersion(poseidronResult.getString("S_APP_VERSION"));
        // This setter also persists the serial in shared preferences.
        IPosServiceStarter.setDeviceSerialNumber(poseidronResult.getString("S_SERIAL_NUMBER"));

        return poseidronResult;
    }

    public static Date parseDateTime(String dateStr) throws ParseException {
        // Expects 12 digits as two-digit year, month, day, hour, minute, second, read in the
        // default time zone. A new formatter per call avoids sharing SimpleDateFormat between
        // threads.
        final SimpleDateFormat inFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        return inFormat.parse(dateStr);
    }

    public static Bundle getSendReports() throws RemoteException, ServiceNotUsableException {
        if (!IPosServiceStarter.isServiceUsable()) {
            throw new ServiceNotUsableException();
        }

        final Bundle parameters = new Bundle();
        // Asks for successful reports only, starting from id 1.
        parameters.putBoolean("B_ONLY_SUCCESSFUL", true);
        parameters.putInt("L_MIN_ID", 1);
        return IPosServiceStarter.getService().getSendReports(parameters);
    }
}
