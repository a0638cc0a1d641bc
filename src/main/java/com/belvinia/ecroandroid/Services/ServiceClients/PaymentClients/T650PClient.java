/*
 * Connects the app to a PSDK payment terminal through a bound PsdkTerminalService, and sends its
 * callbacks to native methods. start always binds the service, and serviceConnected gives the
 * service a new PsdkTerminal built on it. Purchase, refund, reversal, cash-back and administration
 * go to the service when it is bound and always return true. Callbacks pass display text,
 * de-duplicated through mPrevText, print text with its custom flag, results with tip amounts,
 * connection start and last-tender save or delete to native code. When the payment app connects,
 * licence-check state is initialised before the connected flag is set.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;
import com.belvinia.ecroandroid.Features.CodeProtection.CodeProtection;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.psdk.PsdkTerminal;
import com.belvinia.psdk.PsdkTerminalService;

public class T650PClient extends PaymentClient implements EmbeddedTerminalListener
{

	private static final String TAG = "T650PTerminalClient";
    /**
     * Overwritten by each constructor call, so getInstance returns the latest client, or null
     * before one exists.
     */
    private static T650PClient mInstance;
    private String mPrevText = "";
    /**
     * Starts false and becomes true in onPaymentAppConnected; nothing in this class sets it back
     * to false.
     */
    private boolean mPaymentAppConnected = false;


    public T650PClient(Context context) {
        super(context);
        mInstance = this;
    }

	public static Object getInstance()	
	{
		return mInstance;
	}

    public boolean isPaymentAppConnected()
    {
        return mPaymentAppConnected;
    }

	@Override
    public void start()
    {
		startTerminalService();
    }

	@Override
	protected void serviceConnected()
	{
		// The terminal is built on the same bound service that it is registered with.
		PsdkTerminal terminal = new PsdkTerminal(mService);
		((PsdkTerminalService)mService).setTerminal(terminal);
	}

    private void startTerminalService()
	{
		Intent intent = new Intent(mContext, PsdkTerminalService.class);
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop()
    {
        Log.d(TAG, "stop");

        // The service is stopped before the base client is stopped.
        if (mService != null)
            ((PsdkTerminalService)mService).stop();

        super.stop();
    }

    public boolean purchase(double tenderedAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Purchase: " + tenderedAmount);

        if (mService != null)
			((PsdkTerminalService)mService).payment(tenderedAmount);
        return true;
    }

    public boolean refund(double tenderedAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Refund: " + tenderedAmount);

        // The absolute value is sent, so -8.00 and 8.00 both refund 8.00.
        if (mService != null)
			((PsdkTerminalService)mService).refund(Math.abs(tenderedAmount));
        return true;
    }


    public boolean reversal(double cancelledAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Reversal: " + cancelledAmount);

        // Reversals are also sent as positive amounts.
        if (mService != null)
			((PsdkTerminalService)mService).reversal(Math.abs(cancelledAmount));
       return true;
    }


	public boolean cashBack(double customerTenderedAmount, double cashBackAmount)
	{
		Log.d(TAG, "CashBack, tender :" + customerTenderedAmount + " purchase: " + cashBackAmount);

		// Both amounts are passed unchanged; this path does not clear mPrevText.
		if (mService != null)
			((PsdkTerminalService)mService).cashBack(customerTenderedAmount, cashBackAmount);
		return true;
	}

	public  boolean administration(int admCode)
    {
        mPrevText = "";
        if (mService != null)
			((PsdkTerminalService)mService).administration(admCode);

        return  true;
    }


    @Override
    public void onDisplayText(String message)
    {
		// Null or empty messages are dropped without changing mPrevText.
		if (message == null || message.isEmpty())
			return;

		// A message equal to the previous one is not shown again.
		if (!mPrevText.equals(message))
			DisplayMessage(message);

		mPrevText =message;
    }

    @Override
    public void onPrintText(String message, boolean isCustom)
    {
        PrintMessage(message, isCustom);
    }

    @Override
    public void onOperationSuccess(String referenceId, int tipAmount)
    {
        Log.d(TAG, "reference ID: " + referenceId + " tip: " + tipAmount);
        // Unlike failure, success passes the tip amount on to native code together with the
        // reference ID.
        OperationSuccess(referenceId, tipAmount);
    }

    @Override
    public void onOperationFailed(String errorMessage)
    {
        OperationFailed(errorMessage);
    }

    @Override
    public void onTransactionStarted()
    {
        Log.d(TAG, "Terminal connect started");
        // The terminal's transaction-started callback is reported to native code as the start of a
        // terminal connection.
        TerminalConnectStarted();
    }

    @Override
    public void onPaymentAppConnected()
    {
        // Licence-check variables are initialised before the connected flag becomes true.
        new CodeProtection(mContext).InitLicenceCheckVariables(mContext);
        mPaymentAppConnected = true;
    }

    @Override
    public void onPaymentAppConnectionStarted() { }

    @Override
    public void onStartKeyboardInput(int i)
    {
        // Not needed for T650P
    }
    @Override
    public void saveOrDeleteLastTender(boolean saved)
    {
        Log.d(TAG, saved ? "Last tender saved" : "Last tender deleted");
        // The saved flag tells native code whether the last tender was kept (true) or removed
        // (false).
        SaveOrDeleteLastTender(saved);
    }

    private static native void OperationSuccess(String referenceId, int tipAmount);
    private static native void OperationFailed(String errorMessage);
    private static native void DisplayMessage(String message);
    private static native void PrintMessage(String message, boolean isCustom);
    private static native void TerminalConnectStarted();
	private static native void SaveOrDeleteLastTender(boolean saved);
}
