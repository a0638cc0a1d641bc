/*
 * Connects the app to an embedded PM500 payment app through a bound Pm500PaymentService. start
 * binds the service only when that app is installed. serviceConnected gives the service a
 * Pm500Payment built for the current language, then starts the ethernet monitor, whose status is
 * passed on as the internet-connected flag. Operations go to the service when it is bound and
 * always return true. Callbacks go to native methods. Transaction start and end, the latter on
 * success or failure, are also reported to NfcScannerPM500Client. The app's connection state is
 * kept in mPaymentAppConnected and also published as ServiceManager events.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;
import com.belvinia.androidlib.services.Payment.PaymentClientEvent;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.ecroandroid.Services.ServiceClients.NfcScannerPM500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.LanguageInfo;
import com.belvinia.pm500payment.Pm500Payment;
import com.belvinia.pm500payment.Pm500PaymentService;

public class Pm500Client extends PaymentClient implements EmbeddedTerminalListener, EthernetConnectionMonitor.Listener
{

    private static final String TAG = "Pm500Client";
    private static Pm500Client mInstance;
    private String mPrevText = "";
    /**
     * Cleared when a connection attempt starts and set when the payment app reports it is
     * connected.
     */
    private boolean mPaymentAppConnected = false;
	private Activity mActivityContext;



    public Pm500Client(Context context) {
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivityContext = (Activity) context;
        setListener(this);
        mInstance = this;
    }

	public static Object getInstance()	
	{
		return mInstance;
	}

	@Override
    public void start()
    {
        // If the payment app is missing, no service is bound here.
        if( DeviceSpecificsHelper.isPm500PaymentAppInstalled(mContext))
            startTerminalService();
    }

    @Override
    protected void serviceConnected()
    {
        Pm500Payment terminal = new Pm500Payment(mService, LanguageInfo.getLanguageStr());
        ((Pm500PaymentService) mService).setTerminal(terminal,mActivityContext);
		// The ethernet monitor starts only after the terminal is set, so status updates reach a
		// configured service.
		startEthernetDeviceService();
	}

    private void startTerminalService()
	{
		Intent intent = new Intent(mContext, Pm500PaymentService.class);
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);	 
    }

    public boolean isPaymentAppConnected()
    {
        return mPaymentAppConnected;
    }

    public boolean isPaymentAppLoggedIn()
    {
        // Reports false while no service is bound.
        return  (mService != null) ? ((Pm500PaymentService)mService).isPaymentAppLoggedIn(): false;
    }

	
    @Override
    public void stop()
    {
        Log.d(TAG, "stop");

        if (mService != null)
			((Pm500PaymentService)mService).stop();

		super.stop();
   	}

    public boolean purchase(double tenderedAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Purchase: " + tenderedAmount);

        if (mService != null)
            ((Pm500PaymentService)mService).payment(tenderedAmount);
        return true;
    }

    public boolean refund(double tenderedAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Refund: " + tenderedAmount);

        if (mService != null)
            ((Pm500PaymentService)mService).refund(Math.abs(tenderedAmount));
        return true;
    }


    public boolean reversal(double cancelledAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Reversal: " + cancelledAmount);

        if (mService != null)
            ((Pm500PaymentService)mService).reversal(cancelledAmount);
        return true;
    }

    public  boolean administration(int admCode)
    {
        mPrevText = "";
        if (mService != null)
            ((Pm500PaymentService)mService).administration(admCode);

        return  true;
    }


    @Override
    public void onDisplayText(String message)
    {
        if (message == null || message.isEmpty())
            return;

        // Consecutive identical messages are shown once, and empty ones are ignored above.
        if (!mPrevText.equals(message))
            DisplayMessage(message);

        mPrevText =message;
    }

    @Override
    public void onPrintText(String message, boolean isCustom)
    {
        // The isCustom flag is not forwarded; only the text reaches native code.
        PrintMessage(message);
    }

    @Override
    public void onOperationSuccess(String referenceId, int tipAmount)
    {
        Log.d(TAG, "reference ID: " + referenceId);
        // The tip amount is not passed on; only the reference ID reaches native code.
        OperationSuccess(referenceId);
        // Success and failure both end the scanner transaction, matching onTransactionStarted.
        NfcScannerPM500Client.getInstance().onTransactionEnded();
    }

    @Override
    public void onOperationFailed(String errorMessage)
    {
        OperationFailed(errorMessage);
        NfcScannerPM500Client.getInstance().onTransactionEnded();
    }

    @Override
    public void onTransactionStarted()
    {
        NfcScannerPM500Client.getInstance().onTransactionStarted();
    }

    @Override
    public void onPaymentAppConnected()
    {
        // The flag is set before the native call and the event, so their handlers see
        // isPaymentAppConnected return true.
        mPaymentAppConnected = true;
        PaymentAppConnected();
        ServiceManager.onServiceEvent(new PaymentClientEvent(this, "PaymentAppConnected"));
    }

    @Override
    public void onPaymentAppConnectionStarted()
    {
        // Marks the app as disconnected while a new connection is being made, and publishes
        // "PaymentAppConnecting".
        mPaymentAppConnected = false;
        ServiceManager.onServiceEvent(new PaymentClientEvent(this, "PaymentAppConnecting"));
    }

    @Override
    public void onDeviceStatusChanged(int status)
    {
        // status 1: ethernet device initialized
        if(mService != null)
            ((Pm500PaymentService)mService).setInternetIsConnected( (status == 1 ));
    }

    @Override
    public void onStartKeyboardInput(int i) {
        //stay empty for PM500
    }

    public void setActivityContext(Activity activity)
    {
        mActivityContext = activity;
        if (mService != null)
            ((Pm500PaymentService)mService).setActivityContext(activity);
    }

    private static native void OperationSuccess(String referenceId);
    private static native void OperationFailed(String errorMessage);
    private static native void DisplayMessage(String message);
    private static native void PrintMessage(String message);
    private static native void PaymentAppConnected();

    public void updatePaymentApp()
    {
        if (mService != null)
            ((Pm500PaymentService)mService).updatePaymentApp();
    }

    /**
     * Passes the retail transaction start, including whether it is a system or offline-reversal
     * transaction, to the service.
     */
    public void onRetailTrnStarted(boolean forSystem, boolean offlineReversalTrn)
    {
        if (mService != null)
            ((Pm500PaymentService)mService).onRetailTrnStarted(forSystem, offlineReversalTrn);
    }

    /**
     * Should be called after totals are updated; it tells the service the retail transaction has
     * finished.
     */
    public void onRetailTrnFinishedAndTotalsUpdated()
    {
        if (mService != null)
            ((Pm500PaymentService)mService).onRetailTrnFinished();
    }

    @Override
    public void saveOrDeleteLastTender(boolean saved) {
        //not supported
    }

}
