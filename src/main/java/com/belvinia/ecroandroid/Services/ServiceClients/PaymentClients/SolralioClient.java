package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.ecroservice.ECRODb;
import com.belvinia.ecroandroid.helpers.LanguageInfo;
import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.SolralioTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.verifonepayment.paypoint.PayPoint;
import com.belvinia.verifonepayment.paypoint.PayPointService;

/**
 * Bridges PayPointService and the ECRO native layer: it forwards POS requests to the bound service
 * and passes the service's callbacks on to the static native methods below.
 */
public class SolralioClient extends PaymentClient implements PaymentService.Listener, EthernetConnectionMonitor.Listener, PayPointService.Listener
{
    private static final String TAG = "SolralioClient";
    /**
     * Holds the most recently constructed client. getInstance() returns null until a constructor
     * has run.
     */
    private static SolralioClient mInstance = null;

	//---------------------------------------------------------------------------------------------
	// Constructor part:
	//---------------------------------------------------------------------------------------------

    public static Object getInstance() {
        return mInstance;
    }

    public SolralioClient(Context context)
    {
    	super(context);
        // Each new client replaces the static instance, so only the latest one can be reached
        // through getInstance().
        mInstance = this;
		setListener(this);
    }

	@Override
	public void start() {
		// The Ethernet service is started here and again from serviceConnected().
		// onDeviceStatusChanged() can only build a PayPoint once mService is bound.
		startPayPointService();
		startEthernetDeviceService();
	}

    private void startPayPointService() {
        Intent intent = new Intent(mContext, PayPointService.class);
        // BIND_AUTO_CREATE creates PayPointService if it is not already running.
        // serviceConnected() follows once the binding completes.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
	protected void serviceConnected() {
		startEthernetDeviceService();
	}

	@Override
	public void stop() {
        Log.d(TAG, "stop");
        // The PayPoint service is stopped while mService is still held, before super.stop() runs.
        if (mService != null) {
			((PayPointService) mService).stop();
        }
        super.stop();
        stopEthernetDeviceService();
	}

	/**
	 * Any status other than 1 reports a null name and a null device to the service. Status 1 with
	 * no usable Solralio config reports the name with a null device.
	 */
	@Override
	public void onDeviceStatusChanged(int status) {
		Log.d(TAG, "OnDeviceStatusChanged status=" + status);
		PayPoint device = null;
		String deviceName = null;

		// Status 1: terminal connected
		if (status == 1) {
			// Get current device config
			DeviceConfig config = getDeviceConfig();

			if (config != null) {

				// Create new device description based on type and com config
				ComConfig comConfig = config.comConfig;
				if (comConfig instanceof SolralioTerminalPortConfig) {
					String ipAddress = ((SolralioTerminalPortConfig) comConfig).IpAddr;
					int port = ((SolralioTerminalPortConfig) comConfig).port;
					String protocolType = ((SolralioTerminalPortConfig) comConfig).ProtocolType;
					String currency = ((SolralioTerminalPortConfig) comConfig).Currency;
					if (mService != null) {
						device = new PayPoint(mService, ipAddress, port, protocolType, currency, LanguageInfo.getLanguageStr(), ECRODb.GetMachineNumber());
					}
				}
			}

			// The name is set for status 1 even when no PayPoint was built. It matches the
			// descriptor name used in getDeviceConfig().
			deviceName = "DeviceTerminal_Solralio";
		}

        if (mService != null) {
            ((PayPointService)mService).onPayPointDeviceChanged(deviceName, device);
        }
	}

	/**
	 * These requests always return true. When the service is not bound, the request is dropped and
	 * only logged.
	 */
	public boolean purchase(double tenderedAmount) {
		Log.d(TAG, "Purchase: " + tenderedAmount);
		if (mService != null) {
			((PayPointService) mService).payment(tenderedAmount);
		}
		return true;
	}

	public boolean refund(double tenderedAmount) {
		Log.d(TAG, "Refund: " + tenderedAmount);
		// Refund and reversal send the absolute amount, so -12.50 becomes 12.50. Purchase and
		// cash-back pass the amount unchanged.
		if (mService != null) {
			((PayPointService) mService).refund(Math.abs(tenderedAmount));
		}
		return true;
	}

	public boolean reversal(double tenderedAmount) {
		Log.d(TAG, "Reversal: " + tenderedAmount);
		if (mService != null) {
			((PayPointService) mService).reversal(Math.abs(tenderedAmount));
		}
		return true;
	}

	public boolean cashBack(double tenderedAmount, double purchaseAmount) {
		Log.d(TAG, "CashBack, tender :" + tenderedAmount + " purchase: " + purchaseAmount);
		if (mService != null) {
			((PayPointService) mService).cashBack(tenderedAmount, purchaseAmount);
		}
		return true;
	}

    public boolean purchaseOffline(double tenderedAmount, String authCode)  {
		Log.d(TAG, "CashBack, tender :" + tenderedAmount + " auth. code: " + authCode);

        if (mService != null) {
			((PayPointService) mService).purchaseOffline(tenderedAmount, authCode);
        }
        return true;
    }

	public boolean administration(int admCode) {
		if (mService != null) {
			((PayPointService)mService).administration(ecroAdmCodeToSolralioAdmCode(admCode));
		}
		return true;
	}

	public boolean getClientIsConfigured() {
		DeviceConfig config = getDeviceConfig();
		return (config != null) && (config.comConfig instanceof SolralioTerminalPortConfig);
	}

	/**
	 * True only when the configured protocol is SOLRALIO_P630. ProtocolType must be non-null here
	 * because equals() is called on it.
	 */
	public boolean getCustomerSignOnTerminal() {
		DeviceConfig config = getDeviceConfig();
		if (config != null) {
			if (config.comConfig instanceof SolralioTerminalPortConfig) {
				return (((SolralioTerminalPortConfig) config.comConfig).ProtocolType.equals(SolralioTerminalPortConfig.DefaultProtocol.SOLRALIO_P630.toString()));
			}
		}
		return false;
	}

	/**
	 * Looks up the configuration stored for the "DeviceTerminal_Solralio" terminal descriptor.
	 * Returns null when none is configured.
	 */
	private DeviceConfig getDeviceConfig() {

		PER_Model perModel = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
		SerialPortManager sm = (SerialPortManager) SerialPortManager.getInstance();

		DeviceDescriptorEcro ecroConfig = sm.getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, "DeviceTerminal_Solralio");
		return perModel.getDeviceConfig(ecroConfig);
	}

    public void keyboardInputTimeOut() {
		if (mService != null) {
			((PayPointService) mService).inputTimeOut();
		}
    }

    public void keyboardInputCanceled() {
		if (mService != null) {
			((PayPointService) mService).cancelInput();
		}
    }

	public void keyboardInputAborted() {
		if (mService != null) {
			((PayPointService) mService).abortInput();
		}
	}

	public void keyboardInputConfirmed(String text) {
		if (mService != null) {
			((PayPointService) mService).confirmInput(text);
		}
    }

    @Override
    public void onDisplayText(String msg) {
        DisplayMessage(msg);
    }

    @Override
    public void onPrintText(String msg, boolean hasSignature) {
        PrintMessage(msg, hasSignature);
    }

    @Override
    public void onStartKeyboardInput(int maxLength) {
        StartKeyboardInput(maxLength);
    }

    @Override
    public void onOperationCompleted(String referenceId, int tipAmount) {
        Log.d(TAG, "reference ID: " + referenceId);
        OperationSuccess(referenceId, tipAmount);
    }

    /**
     * The byte response code is passed as its signed decimal text, so a byte of -1 becomes "-1".
     */
    @Override
    public void onOperationCompletedWithParams(int cardIssuerId, String referenceId, byte responseCode) {
        Log.d(TAG, "reference ID: " + referenceId);
        OperationSuccessWithParams(cardIssuerId, referenceId, String.valueOf(responseCode));
    }

    @Override
    public void onOperationFailed() {
        OperationFailed();
    }

    @Override
    public void onTerminalConnectionStarted() {
        TerminalConnectionStarted();
    }



    @Override
    public void saveOrDeleteLastTender(boolean saved) {
        SaveOrDeleteLastTender(saved);
    }

    //---------------------------------------------------------------------------------------------
	// JNI methods to call native methods
	//---------------------------------------------------------------------------------------------
	/**
	 * Sends display text to the ECRO native layer.
	 *
	 * @param displayMessage               contains display data
	 */
	private static native void DisplayMessage(String displayMessage);


	/**
	 * Sends print text to the ECRO native layer.
	 *
	 * @param printText             text to print
	 * @param hasSignature          whether the receipt carries a signature
	 *
	 */
	private static native void PrintMessage(String printText, boolean hasSignature);

	/**
	 * Asks the ECRO native layer to start keyboard input.
	 *
	 * @param maxLength   maximum input length
	 */
	private static native void StartKeyboardInput(int maxLength);

	/**
	 * Reports a successful operation to the ECRO native layer.
	 *
	 * @param referenceId   reference ID of the completed operation
	 */
	private static native void OperationSuccess(String referenceId, int tipAmount);

	private static native void OperationSuccessWithParams(int cardIssuerId, String referenceId, String responseCode);

	/**
	 * Reports a failed operation to the ECRO native layer.
	 */
	private static native void OperationFailed();


	/**
     * Reports to the ECRO native layer that the terminal connection started.
     */
	private static native void TerminalConnectionStarted();

	/**
	 * Tells the ECRO native layer whether to keep or delete the last tender.
	 *
	 * @param saved   whether the last tender is saved
	 */
	private static native void SaveOrDeleteLastTender(boolean saved);

	/**
	 * The cases compare against character codes, so '0' matches an admCode of 48, not 0. Any
	 * unmatched code, including 0, maps to 0.
	 */
	private int ecroAdmCodeToSolralioAdmCode(int ecroAdmCode) {
		int solralioAdmCode = 0;

		switch (ecroAdmCode) {
			case '0':
				solralioAdmCode = 12592;
				break;
			case '1':
				solralioAdmCode = 49;
				break;
			case '2':
				solralioAdmCode = 12598;
				break;
			case '3':
				solralioAdmCode = 12599;
				break;
		}

		return solralioAdmCode;
	}
}
