/*
 * Connects the app to an external tap-to-pay payment app through a bound TapXphonePaymentService
 * and relays the service's callbacks to static native methods. start binds the service only when
 * the payment app is installed and the configured internal terminal uses a
 * TapXphoneTerminalPortConfig. Once bound, serviceConnected starts Ethernet device monitoring, and
 * a status of 1 in onDeviceStatusChanged builds a TapXphonePayment terminal from that config.
 * Payment, input and link calls reach the service only while it is bound. ServiceManager is told
 * about progress through PaymentAppConnecting and then PaymentAppConnected events.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.belvinia.androidlib.services.EmbeddedTerminalListener;
import com.belvinia.androidlib.services.Payment.PaymentClientEvent;
import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.LanguageInfo;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.TapXphoneTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.tapxphonepayment.TapXphonePayment;
import com.belvinia.tapxphonepayment.TapXphonePaymentService;

import java.util.Properties;

public class TapXphoneClient extends PaymentClient implements EmbeddedTerminalListener, EthernetConnectionMonitor.Listener {

	private static final String TAG = "TapXphoneClient";
	public static final String TAPXPHONE_DEVICE_NAME = "DeviceTerminal_TapXphone";
	/**
	 * Replaced on each status-1 device event and null until the first one, which
	 * isPaymentAppConnected relies on.
	 */
	private TapXphonePayment mTerminal = null;
	/**
	 * Static, so getInstance returns the most recently constructed client.
	 */
	private static TapXphoneClient mInstance = null;
	private DeviceConfig mConfig = null;
	private boolean mPaymentAppConnected = false;
	/**
	 * Starts as the constructor's context and is replaced by setActivityContext. It is handed to
	 * the service, together with mLauncher, each time a terminal is created.
	 */
	private Activity mActivityContext = null;
	private ActivityResultLauncher<Intent> mLauncher = null;

	//region ServiceClient
	public TapXphoneClient(Context context) {
		super(context);

		// Because of this cast the constructor needs an Activity; any other Context throws
		// ClassCastException here.
		mActivityContext = (Activity)context;
		mInstance = this;
		setListener(this);
	}

	//----------------------------------------------------------------------------------------------------
	public static Object getInstance() {
		return mInstance;
	}


	public void keyboardInputTimeOut() {
		if (mService != null) {
			((TapXphonePaymentService) mService).inputTimeOut();
		}
	}

	public void keyboardInputCanceled() {
		if (mService != null) {
			((TapXphonePaymentService) mService).cancelInput();
		}
	}

	public void keyboardInputAborted() {
		if (mService != null) {
			((TapXphonePaymentService) mService).abortInput();
		}
	}

	public void keyboardInputConfirmed(String value) {

		if (mService != null) {
			((TapXphonePaymentService) mService).confirmInput(value);
		}
	}

	/**
	 * Both checks must pass before anything is bound. For example, when the payment app is
	 * missing, or the internal terminal has another port config type, no service is bound and
	 * every forwarding method below does nothing.
	 */
	public void start() {
		if (DeviceSpecificsHelper.isTapXphonePaymentAppInstalled(mContext)) {
			// Kept in mConfig because onDeviceStatusChanged later reads the merchant and URL
			// settings from its comConfig.
			mConfig = getDeviceConfig();

			if ((mConfig != null) && (mConfig.comConfig instanceof TapXphoneTerminalPortConfig)) {
				startTapXphoneService();
			}
		}
	}

	//----------------------------------------------------------------------------------------------------
	@Override
	protected void serviceConnected() {
		// Ethernet device monitoring starts only from this callback, after the payment service
		// connection exists, not directly in start.
		startEthernetDeviceService();
	}

	//-------------------------------------------------------------------------------------------
	private void startTapXphoneService() {
		android.util.Log.d(TAG, "start");
		Intent intent = new Intent(mContext, TapXphonePaymentService.class);
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	//-------------------------------------------------------------------------------------------
	public void setActivityContext(Activity act, ActivityResultLauncher<Intent> launcher ){

		mActivityContext = act;
		mLauncher = launcher;
		// If the service is not bound yet, the stored activity and launcher are still used later
		// when onDeviceStatusChanged creates the terminal.
		if(mService != null){
			((TapXphonePaymentService)mService).setActivityContext(act, launcher);
		}
	}

	//-------------------------------------------------------------------------------------------
	public void onActivityResult(ActivityResult result) {
		if (mService != null) {
			((TapXphonePaymentService) mService).onActivityResult(result);
		}
	}

	//-------------------------------------------------------------------------------------------
	public void unlinkDevice() {
		if (mService != null) {
			((TapXphonePaymentService) mService).unlinkDevice();
		}
	}


	//-------------------------------------------------------------------------------------------
	public void relinkDevice() {
		if (mService != null) {
			((TapXphonePaymentService) mService).relinkDevice();
		}
	}

	//-------------------------------------------------------------------------------------------
	private DeviceConfig getDeviceConfig() {

		// Finds the terminal entry by type DEVICE_TERMINAL_INTERNAL and the fixed name
		// TAPXPHONE_DEVICE_NAME, then asks the PER model for that entry's configuration. start
		// treats a null result as not configured.
		PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
		SerialPortManager manager = (SerialPortManager) SerialPortManager.getInstance();
		return model.getDeviceConfig(manager.getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL_INTERNAL,TAPXPHONE_DEVICE_NAME));

	}

	public boolean isPaymentAppConnected()
	{
		 // True while no terminal has been created, so callers do not wait for a terminal that
		 // never came up. Once one exists, this is true only after onPaymentAppConnected. Creating
		 // a new terminal sets the flag back to false.
		 return  mPaymentAppConnected || (mTerminal == null);
	}


		//-------------------------------------------------------------------------------------------
	public void stop() {
		android.util.Log.d(TAG, "stop");
		if (mService != null) {
			((TapXphonePaymentService) mService).stop();
		}
		super.stop();
	}

	//-------------------------------------------------------------------------------------------
	public boolean purchase(double amount) {

		android.util.Log.d(TAG, "Purchase: " + amount);
		// The method returns true even when mService is null and nothing is sent, so the return
		// value carries no result.
		if (mService != null) {
			((TapXphonePaymentService) mService).payment(amount);
		}
		return true;
	}

	//-------------------------------------------------------------------------------------------
	public boolean reversal(double amount) {

		android.util.Log.d(TAG, "Reversal: " + amount);

		if (mService != null) {
			((TapXphonePaymentService) mService).reversal(amount);
		}
		return true;
	}

	//----------------------------------------------------------------------
	public boolean refund(double amount) {
		android.util.Log.d(TAG, "Refund: " + amount);
		if (mService != null) {
			((TapXphonePaymentService) mService).refund(Math.abs(amount));
		}

		return true;
	}
	//----------------------------------------------------------------------
	public boolean administration(int administrationCode) {

		if (mService != null) {
			((TapXphonePaymentService) mService).administration(administrationCode);
		}
        return true;
	}

	public void saveOrDeleteLastTender(boolean save) {

	}

	@Override
	public void onPaymentAppConnectionStarted() {

	}

	@Override
	public void onPaymentAppConnected() {
		// The flag is set before the event is posted, so code reacting to PaymentAppConnected
		// already sees isPaymentAppConnected return true.
		mPaymentAppConnected = true;
		ServiceManager.onServiceEvent(new PaymentClientEvent(this,"PaymentAppConnected"));
	}

	//----------------------------------------------------------------------
	public void onDisplayText(String text) {
		DisplayMessage(text);
	}

	//----------------------------------------------------------------------
	public void onStartKeyboardInput(int mode) {
		StartKeyboardInput(mode);
	}

	//----------------------------------------------------------------------
	public void onPrintText(String text, boolean status) {
		// Only the text reaches native code; the status flag is not passed on.
		PrintMessage(text);
	}

	//----------------------------------------------------------------------
	public void onOperationSuccess(String referenceId, int tipAmount) {
		android.util.Log.d(TAG, "Transaction completed, reference ID: " + referenceId + " tip: " + tipAmount);
		OperationCompleted(true, referenceId);
	}

	//----------------------------------------------------------------------
	public void onOperationFailed(String message) {

		android.util.Log.d(TAG, "Transaction failed, message: " + message);
		// A failure reaches native code as OperationCompleted with false and an empty reference;
		// the message itself is only logged.
		OperationCompleted(false, "");
	}

	@Override
	public void onTransactionStarted() {

	}

	/**
	 * These are implemented in native code and are static, so the callbacks above reach them
	 * without passing this instance.
	 */
	private static native void DisplayMessage(String text);

	private static native void PrintMessage(String text);

	private static native void OperationCompleted(boolean b, String s);

	private static native void OperationFailed(String msg);

	private static native void StartKeyboardInput(int mode);

	@Override
	public void onDeviceStatusChanged(int status) {

		if (mService != null) {

			// Built fresh on each event from the terminal settings saved by start, plus the
			// current UI language. The casts need mConfig.comConfig to be a
			// TapXphoneTerminalPortConfig, which start checked before binding.
			Properties p = new Properties();
			p.put("merchant_id", ((TapXphoneTerminalPortConfig) mConfig.comConfig).MerchantId);
			p.put("merchant_id_type", ((TapXphoneTerminalPortConfig) mConfig.comConfig).MerchantIdType);
			p.put("authUrl", ((TapXphoneTerminalPortConfig) mConfig.comConfig).AuthUrl);
			p.put("paymentUrl", ((TapXphoneTerminalPortConfig) mConfig.comConfig).PaymentUrl);
			p.put("language", LanguageInfo.getLanguageStr());

			// status 1: connection up, create the terminal; any other status closes it
			if (status == 1) {
				mPaymentAppConnected = false;
				// Each status-1 event replaces any earlier terminal. The service receives the new
				// one together with the current activity and launcher.
				mTerminal = new TapXphonePayment(mService, p);
				((TapXphonePaymentService) mService).setTerminal(mTerminal, mActivityContext,mLauncher);
				ServiceManager.onServiceEvent(new PaymentClientEvent(this,"PaymentAppConnecting"));
				return;
			}
			((TapXphonePaymentService) mService).closeTerminal();
		}
	}
}
