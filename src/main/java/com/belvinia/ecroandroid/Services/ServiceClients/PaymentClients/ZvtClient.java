/*
 * Connects the native point-of-sale side to a bound ZvtService and hands results back to native
 * code. start binds the service; once serviceConnected runs, the client loads the terminal's port
 * configuration. A serial terminal is built and attached at once. An Ethernet terminal waits on a
 * second bound device service, whose status events attach or detach an IP terminal. The operation
 * methods forward to the service when mService is set, and results return asynchronously through
 * the ZvtCallback methods, which call native static methods.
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
import com.belvinia.androidlib.services.ethernetdevice.EthernetTerminalDeviceService;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.zvtpayment.zvt.ZvtService;
import com.belvinia.zvtpayment.zvt.ZvtTerminal;

public class ZvtClient extends PaymentClient implements PaymentService.Listener, EthernetConnectionMonitor.Listener, ZvtService.ZvtCallback {
    public static final String DEVICE_NAME = "DeviceTerminal_ZVT";
    private static final String TAG = "ZvtClient";
    /**
     * Holds the most recently constructed client, so getInstance returns null until one exists and
     * returns it as Object, leaving callers to cast.
     */
    private static ZvtClient instance;

    private DeviceConfig deviceConfig;

    private EthernetTerminalDeviceService ethernetService;
    private boolean ethernetBound;
    /**
     * Last text sent to the native display, used to suppress repeats; purchase, refund, reversal
     * and administration reset it so the first prompt of a new operation is shown even if it
     * matches the previous operation's last prompt.
     */
    private String lastDisplayText = "";

    public static Object getInstance() {
        return instance;
    }

    public ZvtClient(Context context) {
        super(context);
        instance = this;
    }

    @Override
    public void start() {
        // bind to the ZVT service
        bindZvtService();
    }

    @Override
    public void stop() {     //stop client
        Log.d(TAG, "stop");
        // mService is null when the ZVT service is not bound, so shutdown is only requested when
        // there is a service to receive it.
        if (mService != null) {
            ((ZvtService) mService).shutdownDevice();
        }
        super.stop();
        // Unbinds the Ethernet service whenever it was bound, connected or not.
        unbindEthernetService();
    }

    @Override
    protected void serviceConnected() {
        // Let's set the ZvtService up with the ZVT Device that we want to use
        deviceConfig = loadDeviceConfig();
        // With no configuration found, no terminal is attached and operations reach a service that
        // has none.
        if (deviceConfig != null) {
            if (deviceConfig.comConfig instanceof EthernetPortConfig) {
                // Ethernet based ZVT devices are reached through the Ethernet Terminal device service, so bind to it as well
                bindEthernetService();
            } else if (deviceConfig.comConfig instanceof SerialPortConfig) {
                // Serial based ZVT devices are handed to the service directly
                String serialPortName = DeviceSpecificsHelper.getSerialPortPath(((SerialPortConfig) deviceConfig.comConfig).port);
                int baudRate = ((SerialPortConfig) deviceConfig.comConfig).baudRate.getValue();
                int numberOfDataBits = ((SerialPortConfig) deviceConfig.comConfig).dataBits.getValue();
                int stopBits = ((SerialPortConfig) deviceConfig.comConfig).stopBits.getValue();
                int parity = ((SerialPortConfig) deviceConfig.comConfig).parity.getValue();
                ZvtTerminal terminal = new ZvtTerminal(mService, serialPortName, baudRate, numberOfDataBits, stopBits, parity);
                ((ZvtService) mService).setZvtTerminal(DEVICE_NAME, terminal);
            }
        }
    }

    // bind to the service
    private void bindZvtService() {
        Intent intent = new Intent(mContext, ZvtService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    // bind to the service
    private void bindEthernetService() {
        Intent intent = new Intent(mContext, EthernetTerminalDeviceService.class);
        // bindService's result is kept so that unbindEthernetService only calls unbindService
        // after a successful bind, because Android throws IllegalArgumentException when unbinding
        // a connection that is not bound.
        ethernetBound = mContext.bindService(intent, ethernetConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindEthernetService() {
        if (ethernetBound) {
            mContext.unbindService(ethernetConnection);
            ethernetBound = false;
        }
        // The reference is cleared here because onServiceDisconnected is not called on a normal
        // unbind.
        ethernetService = null;
    }

    /**
     * Called by the Ethernet device service through the listener that ethernetConnection
     * registers. That service is only bound when comConfig is an EthernetPortConfig, which is why
     * the cast below holds.
     */
    @Override
    public void onDeviceStatusChanged(int status) {
        Log.d(TAG, "OnDeviceStatusChanged status=" + status);
        // status 1: the Ethernet device is connected
        if (status == 1) {
            // Pass on the Connected event to the ZVT Service
            String terminalIPAddress = ((EthernetPortConfig) deviceConfig.comConfig).IpAddr;
            int terminalPort = ((EthernetPortConfig) deviceConfig.comConfig).port;
            // The terminal needs the service instance, so it is only built when mService is set.
            ZvtTerminal terminal = mService != null ? new ZvtTerminal(mService, terminalIPAddress, terminalPort) : null;
            if (mService != null) {
                // Let the service know that the ZVT Device has been changed
                ((ZvtService) mService).setZvtTerminal(DEVICE_NAME, terminal);
            }
        } else {
            // Any other status: detach the ZVT device from the service
            if (mService != null) {
                ((ZvtService) mService).setZvtTerminal(null, null);
            }
        }
    }

    /**
     * Always returns true; the real outcome arrives later through onOperationCompleted, or never
     * if the service is not bound.
     */
    public boolean purchase(double amount) {
        lastDisplayText = "";
        Log.d(TAG, "Purchase: " + amount);
        if (mService != null) {
            ((ZvtService) mService).purchase(amount);
        }
        return true;
    }

    public boolean refund(double amount) {
        lastDisplayText = "";
        Log.d(TAG, "Refund: " + amount);
        if (mService != null) {
            ((ZvtService) mService).refund(Math.abs(amount));
        }
        return true;
    }

    public boolean reversal(double amount) {
        lastDisplayText = "";
        Log.d(TAG, "Reversal: " + amount);
        if (mService != null) {
            ((ZvtService) mService).reversal(Math.abs(amount));
        }
        return true;
    }

    /**
     * The code is passed through unchanged; ZvtService treats the character code '0' as a day
     * close.
     */
    public boolean administration(int operationType) {
        lastDisplayText = "";
        if (mService != null) {
            ((ZvtService) mService).administrate(operationType);
        }
        return true;
    }

    public boolean cashBack(double tenderAmount, double purchaseAmount) {
        Log.d(TAG, "CashBack, tender :" + tenderAmount + " purchase: " + purchaseAmount);
        if (mService != null) {
            ((ZvtService) mService).cashBack(tenderAmount, purchaseAmount);
        }
        return true;
    }

    @Override
    public void onDisplayText(String text) {
        // Only changed text reaches the native display, so "Insert card" sent twice in a row is
        // shown once.
        if (!lastDisplayText.equals(text)) {
            DisplayMessage(text);
        }
        lastDisplayText = text;
    }

    @Override
    public void onOperationCompleted(boolean success, String referenceId) {
        Log.d(TAG, "reference ID: " + referenceId);
        OperationCompleted(success, referenceId);
    }

    @Override
    public void onPrintText(String receiptText) {
        PrintMessage(receiptText);

    }

    // 'Callback' into the native part, any client JAVA callbacks (e.g. to UI) should be done here
    private native static void DisplayMessage(String msg);

    private native static void OperationCompleted(boolean success, String referenceId);

    private native static void PrintMessage(String receiptText);

    /**
     * Looks up the descriptor of the DEVICE_TERMINAL named DEVICE_NAME, then asks the peripheral
     * model for the configuration stored for it.
     */
    private DeviceConfig loadDeviceConfig() {
        PER_Model peripheralModel = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        SerialPortManager serialPortManager = (SerialPortManager) SerialPortManager.getInstance();
        return peripheralModel.getDeviceConfig(serialPortManager.getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, DEVICE_NAME));
    }


    /**
     * On connect, registers this client for device status events, which drive
     * onDeviceStatusChanged; a disconnect only drops the service reference.
     */
    private ServiceConnection ethernetConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ethernetService = (EthernetTerminalDeviceService) ((EthernetConnectionMonitor.DeviceBinder) service).getService();
            ethernetService.addListener(ZvtClient.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ethernetService = null;
        }

    };
}
