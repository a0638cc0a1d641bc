/*
 * Connects payment terminal work between native code and Android services. Each public operation
 * casts the service inherited from ServiceClient to PayPointService and forwards the amount; it is
 * skipped while that service is null. Terminal and pay-point callbacks are passed on to native
 * methods for display, printing and completion reports. start binds the pay-point service and an
 * Ethernet terminal device service. Device status changes then tell the pay-point service which
 * device and connection string to use. stop shuts down the pay-point service, runs the base stop,
 * then unbinds the device service.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belvinia.androidlib.services.TerminalService;
import com.belvinia.androidlib.services.device.DeviceService;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceSettings;
import com.belvinia.ecroandroid.peripherals.ports.EcroDeviceDescriptor;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.ecroandroid.ui.ServiceLocator;
import com.belvinia.verifonepayment.device.EthernetTerminalDeviceService;
import com.belvinia.verifonepayment.paypoint.PayPointService;

public class SolralioClient extends ServiceClient implements TerminalService.TerminalListener
        , DeviceService.DeviceStatusListener
        , PayPointService.PayPointListener {

    private static final String TAG = "SolralioClient";
    private static final String SOLRALIO_DEVICE_NAME = "DeviceTerminal_Solralio";

    /**
     * Static and overwritten by each construction, so getInstance returns the most recently
     * created client, typed as Object.
     */
    private static SolralioClient mInstance;
    private EthernetTerminalDeviceService mEthernetDeviceService;
    /**
     * Holds the bindService result, so stop unbinds only after a successful bind; unbinding an
     * unbound connection makes Android throw IllegalArgumentException.
     */
    private boolean mEthernetDeviceBound;

    public SolralioClient(Context context) {
        super(context);

        mInstance = this;
    }

    public static Object getInstance() {
        return mInstance;
    }

    private static native void PrintMessage(String message);

    private static native void DisplayMessage(String message);

    private static native void OperationCompleted(boolean result, String idNumber);
    private static native void OperationCompletedWithParams(boolean result,int InstitutionCode,String AcquirerID, String RRN);
    private static native void StartKeyboardInput(int keyboardInputType);

    /**
     * Returns true every time, even when no service is bound and nothing is sent.
     */
    public boolean purchase(double tenderAmount) {

        Log.d(TAG, "Purchase: " + tenderAmount);

        if (mService != null) {
            ((PayPointService) mService).purchase(tenderAmount);
        }

        return true;
    }

    public boolean purchaseOffline(double offlineAmount, String authCode) {

        Log.d(TAG, "CashBack, tender :" + offlineAmount + " auth. code: " + authCode);

        if (mService != null) {
            ((PayPointService) mService).purchaseOffline(offlineAmount, authCode);
        }

        return true;
    }

    public boolean refund(double refundAmount) {

        Log.d(TAG, "Refund: " + refundAmount);

        // The absolute value is sent, so a refund of -25.0 goes out as 25.0; reversal does the
        // same.
        if (mService != null) {
            ((PayPointService) mService).refund(Math.abs(refundAmount));
        }

        return true;
    }

    public boolean reversal(double reversalAmount) {

        Log.d(TAG, "Reversal: " + reversalAmount);

        if (mService != null) {
            ((PayPointService) mService).reversal(Math.abs(reversalAmount));
        }

        return true;
    }

    public boolean cashBack(double tenderAmount, double cashBackAmount) {

        Log.d(TAG, "CashBack, tender :" + tenderAmount + " purchase: " + cashBackAmount);

        if (mService != null) {
            ((PayPointService) mService).cashBack(tenderAmount, cashBackAmount);
        }

        return true;
    }

    public boolean administration(int administrationType)
    {
        if(mService != null)
        {
            ((PayPointService) mService).administration(ecroAdmCodeToSolralioAdmCode(administrationType));
        }
        return true;
    }

    @Override
    public void start()
    {
        startPayPointService();
        startSolralioDeviceService();
    }

    @Override
    public void stop()
    {
        Log.d(TAG, "stop" );
        // Order is pay-point shutdown, then base stop, then device unbind.
        if (mService != null)
            ((PayPointService) mService).shutdown();
        super.stop();
        stopSolralioDeviceService();
    }

    @Override
    public void onDisplayText(String message) {
        DisplayMessage(message);
    }

    @Override
    public void onPrintText(String message) {
        PrintMessage(message);
    }

    @Override
    public void onOperationCompleted(boolean success, String referenceId) {

        Log.d(TAG, "reference ID: " + referenceId);
        OperationCompleted(success, referenceId);
    }

    @Override
    public void onOperationCompletedWithParams(boolean success, int institutionCode,String AcquirerID, byte RRN) {

        Log.d(TAG, "reference ID: " + AcquirerID);
        // The RRN arrives as a single byte and is passed as its decimal string, so 42 becomes "42"
        // and a negative byte becomes "-5".
        OperationCompletedWithParams(success,institutionCode, AcquirerID, String.valueOf(RRN));
    }


    private void startPayPointService() {

        Intent intent = new Intent(mContext, PayPointService.class);
        // Binds through the connection from the base class; unlike the device service, the bind
        // result is not recorded.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void startSolralioDeviceService()
    {
        Intent intent = new Intent(mContext, EthernetTerminalDeviceService.class);
        mEthernetDeviceBound = mContext.bindService(intent, mEthernetDeviceServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopSolralioDeviceService(){
        // Unbinds whenever a binding is held, whether or not the service is currently connected.
        if(mEthernetDeviceBound)
        {
            mContext.unbindService(mEthernetDeviceServiceConnection);
            mEthernetDeviceBound = false;
            mEthernetDeviceService = null;
        }
    }

    private ServiceConnection mEthernetDeviceServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to DeviceService.ServiceBinder and registers this client as the
            // service's listener.
            mEthernetDeviceService = (EthernetTerminalDeviceService)((DeviceService.ServiceBinder) service).getService();
            mEthernetDeviceService.setListener(SolralioClient.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is cleared; the bound flag stays true, so stop still unbinds the
            // connection.
            mEthernetDeviceService = null;
        }
    };

    @Override
    public void onDeviceStatusChanged(int deviceStatus) {

        Log.d(TAG, "OnDeviceStatusChanged status=" + deviceStatus);
        String deviceName = null, connectionString = null;
        // Only status 1 selects the Solralio device; any other status sends a null name and a null
        // connection string.
        if (deviceStatus == 1) {
            deviceName = SOLRALIO_DEVICE_NAME;
            // Looks up the PER model, asks the serial port manager for the terminal descriptor
            // under this device name, and uses that descriptor's config.
            PER_Model perModel = (PER_Model) ServiceLocator.getInstance().getService(PER_Model.class);
            DeviceConfig deviceConfig = perModel.getDeviceConfig(
                    ((SerialPortManager) SerialPortManager.getInstance()).getEcroDeviceDescriptor(EcroDeviceDescriptor.DeviceType.DEVICE_TERMINAL, SOLRALIO_DEVICE_NAME));
            // The connection string is read only when a config exists and its settings are
            // DeviceSettings; otherwise it stays null.
            if (deviceConfig != null && deviceConfig.settings instanceof DeviceSettings){
                connectionString = ((DeviceSettings) deviceConfig.settings).connectionString;
            }
        }

        if (mService != null)
            ((PayPointService) mService).setDevice(deviceName, connectionString);
    }

    /**
     * 48, 54 and 55 map to their own codes, 50 passes through unchanged, and every other code
     * yields 0.
     */
    private int ecroAdmCodeToSolralioAdmCode(int ecroAdmCode) {
        switch (ecroAdmCode)
        {
            case 48: return 12592;
            case 50: return 50;
            case 54: return 12598;
            case 55: return 12599;
            default:
                return 0;
        }
    }
}
