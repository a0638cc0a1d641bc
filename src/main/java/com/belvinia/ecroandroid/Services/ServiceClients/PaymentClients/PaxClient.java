/*
 * Connects the point-of-sale app to a PAX payment terminal through a bound PaxService, and sends
 * the terminal's callbacks on to native code. start binds the service. serviceConnected then reads
 * the PAX device configuration. A serial configuration builds the Pax terminal at once, while a
 * LAN configuration first starts the ethernet monitor and builds the terminal only when
 * onDeviceStatusChanged reports status 1. Purchase, refund, reversal, cash-back, administration
 * and keyboard calls go to the service only when it is bound, and they return true either way.
 * Display text is forwarded only when it differs from the last text shown, which mPrevText tracks.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.ecroservice.ECRODb;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalComPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalLanPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.paxpayment.pax.Pax;
import com.belvinia.paxpayment.pax.PaxService;

public class PaxClient extends PaymentClient implements PaymentService.Listener, EthernetConnectionMonitor.Listener, PaxService.Listener
{

    private static final String TAG = "PaxClient";
    /**
     * Each constructor call overwrites this, so getInstance returns the most recently built
     * client, or null before any is built.
     */
    private static PaxClient mInstance;
    /**
     * Holds the last non-empty display text forwarded. Operations clear it so that the first
     * message of a new operation is shown even if it equals the last one.
     */
    private String mPrevText = "";
    /**
     * Stays null until setActivityContext is called, and is passed on as is whenever the terminal
     * is handed to the service.
     */
    private Activity mActivityContext = null;
    /**
     * Set in serviceConnected. onDeviceStatusChanged casts its comConfig to the LAN type, so it
     * relies on the LAN branch having been taken here.
     */
    private DeviceConfig mConfig;
    /**
     * Printer line width given to both Pax constructors.
     */
    private final int printerLength = 32;


    public PaxClient( Context context)
    {
        super(context);
        mInstance = this;

        // Registers this object with the base client; it implements the payment, ethernet and PAX
        // listener interfaces.
        setListener(this);
    }

    public static Object getInstance()
    {
        return mInstance;
    }

    @Override
    public void start()
    {
        startPaxService();
    }

    @Override
    protected void serviceConnected() {
        // A null configuration means no PAX device is set up, so neither branch runs and no
        // terminal is created.
        mConfig = getDeviceConfig();
        if( mConfig != null ) {
            ComConfig comConfig = mConfig.comConfig;

            // For LAN no terminal is built yet; it is created in onDeviceStatusChanged once the
            // ethernet device reports ready.
            if (comConfig instanceof PaxTerminalLanPortConfig) {
                startEthernetDeviceService();
            } else if (comConfig instanceof PaxTerminalComPortConfig) {
                // Maps the configured port to a device path for the serial Pax constructor.
                String PORT_PATH_NAME = DeviceSpecificsHelper.getSerialPortPath(((PaxTerminalComPortConfig) comConfig).port);
                Pax terminal = new Pax(mService, PORT_PATH_NAME, ((PaxTerminalComPortConfig) mConfig.comConfig).ProcessorIpAddr,
                        ((PaxTerminalComPortConfig) mConfig.comConfig).ProtocolType, ((PaxTerminalComPortConfig) mConfig.comConfig).Retailer,
                        ((PaxTerminalComPortConfig) mConfig.comConfig).SplitPayments,printerLength);
                ((PaxService) mService).onPaxDeviceChanged("DeviceTerminal_PAX", terminal, mActivityContext);
            }
        }
    }


    private void startPaxService()
    {
        Intent intent = new Intent(mContext, PaxService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void setActivityContext(Activity activity)
    {
        mActivityContext = activity;
        // If the service is not bound yet, the activity is only stored here and later reaches the
        // service through onPaxDeviceChanged.
        if (mService != null)
            ((PaxService)mService).setActivityContext(activity);
    }

    @Override
    public void stop()
    {
        Log.d(TAG, "stop");

        // Stops the terminal service first, then the base client, then the ethernet monitor.
        if (mService != null)
            ((PaxService)mService).stop();

        super.stop();

        stopEthernetDeviceService();
    }

    @Override
    public void onDeviceStatusChanged(int deviceStatus)
    {
        Log.d(TAG, "OnDeviceStatusChanged status=" + deviceStatus);
        // For any status other than 1, both deviceName and pax stay null, and onPaxDeviceChanged
        // receives (null, null, activity).
        String deviceName = null;
        Pax pax = null;
        // status 1: ethernet device initialized
        if(deviceStatus == 1 )
        {
            deviceName = "DeviceTerminal_PAX";
            // Builds a LAN terminal from the terminal IP, processor IP, port, protocol, retailer
            // and split-payment settings, plus the machine number stored in ECRODb.
            if (mService != null)
                pax = new Pax(mService, ((PaxTerminalLanPortConfig) mConfig.comConfig).IpAddr,
                        ((PaxTerminalLanPortConfig) mConfig.comConfig).ProcessorIpAddr,((PaxTerminalLanPortConfig) mConfig.comConfig).port,
                        ((PaxTerminalLanPortConfig) mConfig.comConfig).ProtocolType,
                        ((PaxTerminalLanPortConfig) mConfig.comConfig).Retailer,
                        ((PaxTerminalLanPortConfig) mConfig.comConfig).SplitPayments,ECRODb.GetMachineNumber(),printerLength);
        }

        if (mService != null)
            ((PaxService)mService).onPaxDeviceChanged(deviceName, pax, mActivityContext);
    }


    public boolean purchase(double tenderedAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Purchase: " + tenderedAmount);

        // If the service is unbound the request is dropped, but true is still returned.
        if (mService != null)
            ((PaxService)mService).payment(tenderedAmount);
        return true;
    }

    public boolean cashBack(double customerTenderedAmount, double cashBackAmount)
    {
        Log.d(TAG, "CashBack, tender :" + customerTenderedAmount + " purchase: " + cashBackAmount);

        if (mService != null)
            ((PaxService)mService).cashBack(customerTenderedAmount, cashBackAmount);
        return true;
    }

    public boolean refund(double tenderedAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Refund: " + tenderedAmount);

        // Refunds are always sent as positive amounts, for example -12.50 becomes 12.50.
        if (mService != null)
            ((PaxService)mService).refund(Math.abs(tenderedAmount));
        return true;
    }


    public boolean reversal(double cancelledAmount)
    {
        mPrevText = "";

        Log.d(TAG, "Reversal: " + cancelledAmount);

        if (mService != null)
            ((PaxService)mService).reversal(Math.abs(cancelledAmount));
        return true;
    }

    public  boolean administration(int admCode)
    {
        mPrevText = "";
        if (mService != null)
            ((PaxService)mService).administration(admCode);

        return  true;
    }


    public void keyboardInputTimeOut()
    {
        if (mService != null)
            ((PaxService)mService).inputTimeOut();
    }

    public void keyboardInputCanceled()
    {
        if (mService != null)
            ((PaxService)mService).cancelInput();
    }

    public void keyboardInputAborted()
    {
        if (mService != null)
            ((PaxService)mService).abortInput();
    }

    public void keyboardInputConfirmed(String input)
    {
        if (mService != null)
            ((PaxService)mService).confirmInput(input);
    }

    @Override
    public void onDisplayText(String text)
    {
        // Null or empty text is ignored and leaves mPrevText unchanged.
        if (text == null || text.isEmpty())
            return;

        // The same prompt arriving twice in a row, such as "INSERT CARD", reaches the display only
        // once.
        if (!mPrevText.equals(text))
            DisplayMessage(text);

        mPrevText =text;
    }

    @Override
    public void onPrintText(String text)
    {
        PrintMessage(text);
    }

    @Override
    public void onStartKeyboardInput(int length)
    {
        StartKeyboardInput(length);
    }

    @Override
    public void onOperationCompleted(boolean success, String referenceId)
    {
        Log.d(TAG, "reference ID: " + referenceId);
        OperationCompleted(success, referenceId);
    }

    private DeviceConfig getDeviceConfig()
    {
        // Looks up the DEVICE_TERMINAL descriptor named "DeviceTerminal_PAX" and asks the PER
        // model for its configuration.
        DeviceDescriptorEcro deviceDescriptorEcro = ((SerialPortManager) SerialPortManager.getInstance()).getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, "DeviceTerminal_PAX");

        return ((PER_Model) ModelLoader.getInstance().getModel(PER_Model.class)).getDeviceConfig(deviceDescriptorEcro);
    }


    /**
     * These are implemented in native code through JNI, and the service callbacks above forward to
     * them.
     */
    private static native void DisplayMessage(String message);
    private static native void PrintMessage(String message);
    private static native void StartKeyboardInput(int length);
    private static native void OperationCompleted(boolean success, String referenceId);

}
