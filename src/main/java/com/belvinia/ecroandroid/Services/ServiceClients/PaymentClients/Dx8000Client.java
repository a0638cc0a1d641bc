/*
 * Connects the native side to a Dx8000 card terminal service. start binds Dx8000TerminalService
 * through the inherited connection, and serviceConnected then attaches a new Dx8000Terminal to
 * that service. Purchase, refund, reversal and administration requests are forwarded only while
 * mService is set, and each of them returns true. Terminal events come back through the
 * EmbeddedTerminalListener callbacks and are passed on to static native methods. Repeated display
 * text is dropped by comparing it with mPrevText.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.ecroandroid.Features.CodeProtection.CodeProtection;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ipos.cardpayment.Dx8000Terminal;
import com.belvinia.ipos.cardpayment.Dx8000TerminalService;

// An wrapper around PaymentService
public class Dx8000Client extends PaymentClient implements EmbeddedTerminalListener  {
    private static final String TAG = "Dx8000TerminalClient";
    /**
     * Every constructor call overwrites this, so getInstance returns the most recently created
     * client, or null before one exists.
     */
    private static Dx8000Client mInstance = null;
    /**
     * Last text sent to DisplayMessage. Each operation resets it to empty, so the first prompt of
     * a new operation is shown even if it matches the last prompt of the previous one.
     */
    private String mPrevText = "";
    /**
     * Set only in onPaymentAppConnected and never cleared in this class.
     */
    private boolean mPaymentAppConnected = false;

    public Dx8000Client(Context ctx) {
        super(ctx);

          mInstance = this;
    }

    public static Object getInstance() {
        return mInstance;
    }

    @Override
    public void start() {
        // Unlike MilaviaClient, this always binds without checking whether a payment app is
        // installed.
        startTerminalService();
    }

    @Override
    protected void serviceConnected() {
        // The actual terminal that belongs to Dx8000
        Dx8000Terminal terminal = new Dx8000Terminal(mService);
        ((Dx8000TerminalService) mService).setTerminal(terminal);
    }

    private void startTerminalService() {
        // Bind to Terminal Service
        Intent intent = new Intent(mContext, Dx8000TerminalService.class);
        // BIND_AUTO_CREATE makes Android create the service if it is not running. The boolean
        // result of bindService is not kept.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        // The terminal service is stopped while mService is still available, and only afterwards
        // does the base class stop run.
        if (mService != null) {
            ((Dx8000TerminalService) mService).stop();
        }

        super.stop();

     }


    /**
     * Returns true even when no service is bound, in which case nothing is sent.
     */
    public boolean purchase(double amount) {
        mPrevText = "";
        Log.d(TAG, "Purchase: " + amount);
        if(mService != null)
            ((Dx8000TerminalService) mService).payment(amount);

        return true;
    }

    public boolean refund(double amount) {
        mPrevText = "";
        Log.d(TAG, "Refund: " + amount);
        if(mService != null)
            ((Dx8000TerminalService) mService).refund(Math.abs(amount));

        return true;
    }

    public boolean reversal(double amount) {
        mPrevText = "";
        Log.d(TAG, "Reversal: " + amount);
        if(mService != null)
            ((Dx8000TerminalService) mService).reversal(Math.abs(amount));

        return true;
    }

    public boolean administration(int administrativeCode) {
        mPrevText = "";
        if(mService != null)
            ((Dx8000TerminalService) mService).administration(administrativeCode);

        return true;
    }

    public boolean isPaymentAppConnected()
    {
        return mPaymentAppConnected;
    }

    @Override
    public void onTransactionStarted() {
    }


    @Override
    public void onDisplayText(String displayTest) {
        // Null or empty text is skipped without touching mPrevText, so "A", "", "A" displays A
        // only once.
        if (displayTest != null && !displayTest.isEmpty()) {
            // Only display the text if it differs from the previous one.
            if (!mPrevText.equals(displayTest)) {
                DisplayMessage(displayTest);
            }
            mPrevText = displayTest;
        }
    }

    @Override
    public void onPrintText(String printText, boolean hasSignature) {
        PrintMessage(printText);
    }

    @Override
    public void onStartKeyboardInput(int maxLength) {

    }

    @Override
    public void saveOrDeleteLastTender(boolean saved) {


    }

    @Override
    public void onOperationSuccess(String accRef, int tipAmount) {
        Log.d(TAG, "reference ID: " + accRef + " tip: " + tipAmount);
        // Unlike MilaviaClient, the tip amount is forwarded to the native side.
        OperationSuccess(accRef, tipAmount);
    }

    @Override
    public void onOperationFailed(String text) {
        OperationFailed(text);
    }

    @Override
    public void onPaymentAppConnected() {

        // License check variables are initialised before the flag is set and before native code is
        // told that the app is connected.
        CodeProtection codeProtection = new CodeProtection(mContext);
        codeProtection.InitLicenceCheckVariables(mContext);

        mPaymentAppConnected = true;

        PaymentAppConnected();
    }

    @Override
    public void onPaymentAppConnectionStarted()
    {

    }

     // Native calls
    native private static void OperationFailed(String message);

    native private static void OperationSuccess(String accRef, int tipAmount);

    native private static void DisplayMessage(String message);

    native private static void PrintMessage(String message);

    native private static void PaymentAppConnected();

}
