/*
 * Payment client for a SoftPos terminal whose operations log and return. start and stop log, with
 * stop then deferring to PaymentClient. purchase and refund log the amount and return false, and
 * administration returns false. Every EmbeddedTerminalListener callback and serviceConnected have
 * empty bodies, and three static native methods are declared for display, printing and completion.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;

public class SoftPosClient extends PaymentClient implements EmbeddedTerminalListener {
    private final static String TAG="SoftPosClient";

    /**
     * Strong static reference set by each constructor call, so getInstance returns the last
     * constructed client and keeps it alive.
     */
    private static SoftPosClient mInstance = null;

    public static final String SOFTPOS_DEVICE_NAME = "DeviceTerminal_SoftPos";


    @Override
    public void onStartKeyboardInput(int maxLength) {

    }

    @Override
    public void onDisplayText(String displayTest) {

    }

    @Override
    public void onPrintText(String printText, boolean hasSignature) {

    }

    @Override
    public void onTransactionStarted() {

    }

    @Override
    public void onPaymentAppConnected() {

    }

    @Override
    public void onPaymentAppConnectionStarted() {

    }

    @Override
    public void onOperationSuccess(String referenceId, int tipAmount) {

    }

    @Override
    public void onOperationFailed(String msg) {

    }

    @Override
    public void saveOrDeleteLastTender(boolean saved) {

    }

    public boolean administration(int administrationCode) {
        return false;
    }

    public SoftPosClient(Context context) {
        super(context);
        mInstance = this;
    }

    public static Object getInstance() {
        return mInstance;
    }

    @Override
    public void start() {
        Log.d(TAG, "start");
    }


    @Override
    public void stop() {
        Log.d(TAG, "stop");

        // The parent's stop still runs after logging, so PaymentClient teardown is kept.
        super.stop();
    }


    @Override
    protected void serviceConnected() {

    }


    public boolean purchase(double amount) {
        Log.d(TAG, "Purchase: " + amount);

        return false;
    }


    public boolean refund(double amount) {
        Log.d(TAG, "Refund: " + amount);

        return false;
    }


    private void startSoftPosService() {

    }

    /**
     * Native function calls
     */

    private static native void DisplayMessage(String message);

    /**
     * Native methods have no Java body; calling one before its JNI library is loaded throws
     * UnsatisfiedLinkError.
     */
    private static native void PrintMessage(String message);

    private static native void OperationCompleted(boolean success, String message);
}
