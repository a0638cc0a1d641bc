/*
 * Connects the native side to the Milavia payment service. Binding happens only when the Milavia
 * app is installed. Once bound, serviceConnected builds a MilaviaPayment with the current language
 * string and gives it to the service together with the hosting Activity. Besides the purchase,
 * refund, reversal and administration requests, it passes through activity results, payment-app
 * mode queries and retail transaction start/finish events. Each of these does nothing while
 * mService is null. Terminal events return via EmbeddedTerminalListener and are forwarded to
 * static native methods, with duplicate display text suppressed.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.ashburnpayment.MilaviaPayment;
import com.belvinia.ashburnpayment.MilaviaPaymentService;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TrnStatus;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.LanguageInfo;

// An wrapper around PaymentService
public class MilaviaClient extends PaymentClient implements EmbeddedTerminalListener {
    private static final String TAG = "MilaviaClient";
    /**
     * Overwritten by each constructor call, so getInstance returns the latest client, or null
     * before the first one.
     */
    private static MilaviaClient mInstance = null;
    /**
     * Becomes true only in onPaymentAppConnected and is never reset here.
     */
    private boolean mPaymentAppConnected = false;
    /**
     * Holds the last displayed text. Each operation resets it to empty, so a repeated first prompt
     * of a new operation is still shown.
     */
    private String mPrevText = "";
    /**
     * Passed to the service in serviceConnected and again whenever setActivityContext is called
     * after binding.
     */
    private Activity mActivityContext = null;

    public MilaviaClient(Context ctx) {
        super(ctx);

        // The cast requires ctx to be an Activity; constructing with any other Context throws
        // ClassCastException.
        mActivityContext = (Activity) ctx;
        mInstance = this;
    }

    public static Object getInstance() {
        return mInstance;
    }

    public boolean isPaymentAppConnected()
    {        return mPaymentAppConnected;    }

    @Override
    public void start() {

        // Binding happens only if the Milavia payment app is installed. Otherwise mService stays
        // null and every operation below becomes a no-op that still returns true.
        if(DeviceSpecificsHelper.isMilaviaPaymentAppInstalled(mContext))
        {            startTerminalService();        }

    }

    @Override
    protected void serviceConnected() {

         // The actual terminal that belongs to Milavia
        MilaviaPayment terminal = new MilaviaPayment(mService,LanguageInfo.getLanguageStr());
        ((MilaviaPaymentService) mService).setTerminal(terminal, mActivityContext);

    }

    private void startTerminalService() {
        // Bind to Terminal Service
        Intent intent = new Intent(mContext, MilaviaPaymentService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the bind result is not
        // checked.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void stop() {
        Log.d(TAG, "stop");
        // The service is stopped before the base class stop runs.
        if (mService != null) {
            ((MilaviaPaymentService) mService).stop();
            ((MilaviaPaymentService) mService).stop();
        }

        super.stop();
    }


    /**
     * Returns true whether or not the request reached a bound service.
     */
    public boolean purchase(double amount) {
        mPrevText = "";
        Log.d(TAG, "Purchase: " + amount);
        if(mService != null)
            ((MilaviaPaymentService) mService).payment(amount);

        return true;
    }


    public boolean refund(double amount) {
        mPrevText = "";
        Log.d(TAG, "Refund: " + amount);
        // Math.abs turns a refund of -20.0 into 20.0, so the sign given by the caller does not
        // matter.
        if(mService != null)
            ((MilaviaPaymentService) mService).refund(Math.abs(amount));

        return true;
    }

    /**
     * Unlike refund, this takes no amount and asks the service for a reversal without one.
     */
    public boolean reversal() {
        mPrevText = "";
        Log.d(TAG, "Reversal");
        if(mService != null)
            ((MilaviaPaymentService) mService).reversal();

        return true;
    }


    public boolean administration(int administrativeCode) {
        mPrevText = "";
        if(mService != null)
            ((MilaviaPaymentService) mService).administration(administrativeCode);

        return true;
    }

    /**
     * The field is updated even when nothing is bound, so a later serviceConnected hands this
     * newer Activity to the terminal.
     */
    public void setActivityContext(Activity activityContext) {
        mActivityContext = activityContext;
        if (mService != null)
            ((MilaviaPaymentService) mService).setActivityContext(mActivityContext);
    }

    /**
     * Activity results are forwarded unchanged, or dropped while no service is bound.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mService != null) {
            ((MilaviaPaymentService) mService).onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean paymentAppIsInErrorState() {
        if (mService != null) {
            // The mode string is compared exactly and case-sensitively with "ERROR"; the method
            // returns false when unbound.
            return (((MilaviaPaymentService) mService).getPaymentAppMode().equals("ERROR"));
        }
        return false;
    }

    // Whether the Milavia payment app is in standalone mode
    public boolean paymentAppIsInStandaloneMode() {
        if (mService != null) {
            // True only for the exact string "STANDALONE"; false when no service is bound.
            return (((MilaviaPaymentService) mService).getPaymentAppMode().equals("STANDALONE"));
        }
        return false;
    }

    /**
     * The mode is not remembered here, so a call made before binding has no effect.
     */
    public void setPaymentAppMode(boolean isStandAloneMode) {
        if (mService != null) {
            ((MilaviaPaymentService) mService).setPaymentAppMode(isStandAloneMode);
        }
    }

    /**
     * Passes the retail transaction start on to the service; it is ignored when unbound.
     */
    public void onRetailTrnStarted(boolean systemStarted, boolean isReversalTransaction) {
        if (mService != null) {
            ((MilaviaPaymentService) mService).onRetailTrnStarted(systemStarted, isReversalTransaction);
        }
    }

    /**
     * Only the finished and canceled fields of trnStatus reach the service.
     */
    public void onRetailTrnFinishedAndTotalsUpdated(TrnStatus trnStatus) {
        if (mService != null) {
            ((MilaviaPaymentService) mService).onRetailTrnFinishedAndTotalsUpdated(trnStatus.finished, trnStatus.canceled);
        }
    }


    @Override
    public void onTransactionStarted() {
    }

    @Override
    public void onDisplayText(String displayTest) {
        // Null or empty text is ignored and leaves mPrevText as it was, so "A", "", "A" shows A
        // once.
        if (displayTest != null && !displayTest.isEmpty())
        {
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
        // Every success reaches native code with true as the first argument; tipAmount is only
        // logged, not forwarded.
        OperationSuccess(true, accRef);
    }

    @Override
    public void onOperationFailed(String text) {
        OperationFailed(text);
    }

    @Override
    public void onPaymentAppConnected() {
        // The flag is set before native code is notified, so isPaymentAppConnected already returns
        // true during that call.
        mPaymentAppConnected = true;
        PaymentAppConnected();
    }

    @Override
    public void onPaymentAppConnectionStarted()
    {

    }

    // Native calls
    native private static void OperationFailed(String message);

    native private static void OperationSuccess(boolean cancelTrn, String accRef);

    native private static void DisplayMessage(String message);

    native private static void PrintMessage(String message);

    native private static void PaymentAppConnected();
}
