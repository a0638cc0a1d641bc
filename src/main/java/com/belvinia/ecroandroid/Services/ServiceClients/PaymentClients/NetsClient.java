/*
 * Connects the native side to a NETS payment service whose terminal can be attached over USB or
 * LAN. start binds NetsService. When it connects, serviceConnected binds the USB device service,
 * which registers a NetsTerminalDevice reporting to this client, and starts Ethernet monitoring.
 * Status changes from either path are checked against the NETS device configuration held in
 * PER_Model, then passed to the service as onNetsDeviceChanged with the matching protocol. Service
 * results, display text and print text are forwarded to static native methods. stop stops
 * NetsService, runs the base stop, and then releases the USB binding and Ethernet monitoring.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.androidlib.services.usbdevice.USBdevice;
import com.belvinia.androidlib.services.usbdevice.USBdeviceService;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.netspayment.ConnectionProtocolEnum;
import com.belvinia.netspayment.nets.NetsService;
import com.belvinia.netspayment.netsdevice.NetsTerminalDevice;

// An wrapper around PaymentService
public class NetsClient extends PaymentClient implements PaymentService.Listener, USBdevice.Listener, NetsService.Listener, EthernetConnectionMonitor.Listener {
    private static final String TAG = "NetsClient";
    /**
     * Key used in getDeviceConfig to find the terminal's configuration. The same text is reported
     * as the device name when the LAN link comes up.
     */
    public static final String NETS_DEVICE_NAME = "DeviceTerminal_NETS";
    /**
     * Overwritten by every constructor call, so getInstance returns the latest client, or null
     * before one is created.
     */
    private static NetsClient mInstance = null;
    private USBdeviceService mDeviceService;
    /**
     * Holds the result of bindService so that unbindService is called only for a binding that
     * actually succeeded.
     */
    private boolean mDeviceServiceBound = false;

    // Usb Device
    private ServiceConnection mDeviceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mDeviceService = ((USBdeviceService.UsbDeviceServiceBinder) service).getService();
            // Each time the USB service connects, a new NetsTerminalDevice is added with this
            // client as its listener. Its status reports arrive in onDeviceStatusChanged(String,
            // int).
            mDeviceService.addDevice(new NetsTerminalDevice(NetsClient.this));

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mDeviceService = null;
        }
    };

    public NetsClient(Context ctx) {
        super(ctx);

        mInstance = this;
        setListener(this);
    }

    @Override
    protected void serviceConnected() {
        // Device monitoring starts only after NetsService is connected. Status handlers drop
        // events while mService is null, so starting earlier could lose the first status report.
        startUsbDeviceService();
        startEthernetDeviceService();

    }

    public static Object getInstance() {
        return mInstance;
    }

    @Override
    public void start() {
        startNetsService();
    }

    private void startNetsService() {
        // Bind to Terminal Service
        Intent intent = new Intent(mContext, NetsService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    // Initializes and starts the UsbDeviceService
    private void startUsbDeviceService() {
        Intent intent = new Intent(mContext, USBdeviceService.class);
        // A false result leaves mDeviceServiceBound false, and stopNetsDeviceService then skips
        // unbinding.
        mDeviceServiceBound = mContext.bindService(intent, mDeviceServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopNetsDeviceService() {
        // The bound check makes a second call a no-op, because the first call clears
        // mDeviceServiceBound.
        if (mDeviceServiceBound) {
            mContext.unbindService(mDeviceServiceConnection);
            mDeviceServiceBound = false;
        }
        // Cleared whether or not a binding existed, so no stale USB service reference survives a
        // stop.
        mDeviceService = null;
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        if (mService != null) {
            ((NetsService) mService).stop();
        }

        // The USB and Ethernet services are released only after NetsService and the base client
        // have stopped.
        super.stop();

        stopNetsDeviceService();
        stopEthernetDeviceService();

    }

    @Override
    public void onDeviceStatusChanged(String deviceName, int status) {
        Log.d(TAG, "OnUsbDeviceStatusChanged device=" + deviceName + " status=" + status);
        // Status 1 means the device is attached
        deviceName = (status == 1) ? deviceName : null;

        // The configuration is read anew on every event, so a changed connection type applies to
        // the next status change without restarting.
        DeviceConfig config = getDeviceConfig();

        // USB events count only when the terminal is configured for USB or for no connection. With
        // a LAN configuration they are ignored. For example, status 0 under USB sends a null name,
        // meaning detached.
        if (config != null && (config.connectionType == DeviceConfig.ConnectionType.CONNECTION_USB || config.connectionType == DeviceConfig.ConnectionType.CONNECTION_NONE)) {
            if (mService != null)
                ((NetsService) mService).onNetsDeviceChanged(deviceName, ConnectionProtocolEnum.USB);
        }

    }

    /**
     * Unlike the other clients, no duplicate-text filter is reset here, because onDisplayText
     * forwards every text.
     */
    public boolean purchase(double amount) {
        Log.d(TAG, "Purchase: " + amount);
        if (mService != null)
            ((NetsService) mService).payment(amount);

        return true;
    }

    public boolean refund(double amount) {
        Log.d(TAG, "Refund: " + amount);
        if (mService != null)
            ((NetsService) mService).refund(Math.abs(amount));

        return true;
    }

    public boolean reversal(double amount) {
        Log.d(TAG, "Reversal: " + amount);
        if (mService != null)
            ((NetsService) mService).reversal(Math.abs(amount));

        return true;
    }

    /**
     * Both amounts are passed as given, without the Math.abs used for refund and reversal.
     */
    public boolean cashBack(double tender, double purchase) {
        Log.d(TAG, "CashBack, tender :" + tender + " purchase: " + purchase);
        if (mService != null)
            ((NetsService) mService).cashBack(tender, purchase);

        return true;
    }


    public boolean purchaseOffline(double amount, String authCode) {
        Log.d(TAG, "CashBack, tender :" + amount + " auth. code: " + authCode);

        if (mService != null)
            ((NetsService) mService).purchaseOffline(amount, authCode);

        return true;
    }

    public boolean administration(int administrativeCode) {

        // The caller's code is translated by ecroAdmCodeToNetsAdmCode before it reaches the
        // service. Unsupported codes are sent as 0.
        if (mService != null)
            ((NetsService) mService).administration(ecroAdmCodeToNetsAdmCode(administrativeCode));

        return true;
    }

    @Override
    public void onDisplayText(String text) {
        DisplayMessage(text);
    }

    @Override
    public void onPrintText(String printText) {
        PrintMessage(printText);
    }

    @Override
    public void onOperationCompleted(boolean success, String text) {
        OperationCompleted(success, text);
    }

    @Override
    public void onOperationCompletedWithParams(boolean success, int cardSchema, String accountingReference, String responseCode) {
        // A null responseCode is replaced by an empty string, so the native side always receives a
        // String.
        OperationCompletedWithParams(success, cardSchema, accountingReference, (responseCode == null) ? "" : responseCode);
    }

    @Override // Ethernet connection status changed
    public void onDeviceStatusChanged(int status) {
        // Status 1 yields the fixed NETS device name; any other status yields null.
        String deviceName = (status == 1) ? "DeviceTerminal_NETS" : null;

        DeviceConfig config = getDeviceConfig();

        // Ethernet events count only when the terminal is configured for LAN, which keeps them
        // apart from USB events.
        if (config != null && config.connectionType == DeviceConfig.ConnectionType.CONNECTION_LAN) {
            if (mService != null)
                ((NetsService) mService).onNetsDeviceChanged(deviceName, ConnectionProtocolEnum.LAN);
        }

    }


    private DeviceConfig getDeviceConfig() {
        // Finds the configuration of the DEVICE_TERMINAL descriptor named NETS_DEVICE_NAME. A null
        // result makes both status handlers ignore the event.
        PER_Model preModel = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        return preModel.getDeviceConfig(((SerialPortManager) SerialPortManager.getInstance()).getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, NETS_DEVICE_NAME));
    }

    // Native calls
    native private static void OperationCompleted(boolean success, String text);

    // Native calls
    native private static void OperationCompletedWithParams(boolean success, int cardSchema, String accountingReference, String responseCode);

    native private static void DisplayMessage(String message);

    native private static void PrintMessage(String printText);

    native private static void StartKeyboardInput(int maxLength);

    // Maps an ECRO administration code to the NETS administration code; unsupported codes map to 0
    private int ecroAdmCodeToNetsAdmCode(int admCode) {
        int netsType;
        // The cases are char literals, so admCode must hold a character code. Passing 48 ('0')
        // yields 0x3030, while passing the integer 0 falls through to default and yields 0. Only
        // '0', '2', '6' and '7' give non-zero values.
        switch (admCode) {
            case '0':
                netsType = 0x3030;
                break;
            case '1':
                netsType = 0;
                break;
            case '2':
                netsType = 0x3032;
                break;
            case '3':
                netsType = 0;
                break;
            case '4':
                netsType=0;
                break;
            case '5':
                netsType = 0;
                break;
            case '6':
                netsType = 0x3036;
                break;
            case '7':
                netsType = 0x3037;
                break;
            case '8':
                netsType = 0;
                break;
            case '9':
                netsType = 0;
                break;
            default:
                netsType = 0;
                break;
        }
        return netsType;
    }
}
