package com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.androidlib.services.ethernetdevice.EthernetConnectionMonitor;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.FlatPayTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.flatpay.FlatPay;
import com.belvinia.flatpay.FlatPayService;

/**
 * Binds to FlatPayService and, once the network is up, hands it a FlatPay built from the terminal
 * set up in the PER screen. The service's callbacks are passed on to the native layer.
 */
public class FlatPayClient extends PaymentClient implements PaymentService.Listener, EthernetConnectionMonitor.Listener, FlatPayService.Listener
{
    private static final String TAG = "FlatPayClient";
    private static FlatPayClient mInstance = null;

    public FlatPayClient(Context context)
    {
        super(context);
        mInstance = this;
        setListener(this);
    }

    public static Object getInstance()
    {
        return mInstance;
    }

    @Override
    public void start()
    {
        Intent intent = new Intent(mContext, FlatPayService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void serviceConnected()
    {
        startEthernetDeviceService();
    }

    @Override
    public void stop()
    {
        Log.d(TAG, "stop");
        if (mService != null)
            ((FlatPayService) mService).stop();

        super.stop();

        stopEthernetDeviceService();
    }

    /**
     * Status 1 builds a FlatPay from the stored setting; any other status sends a null name and a
     * null FlatPay to the service.
     */
    @Override
    public void onDeviceStatusChanged(int status)
    {
        Log.d(TAG, "OnDeviceStatusChanged status=" + status);
        String deviceName = null;
        FlatPay flatPay = null;

        if (status == 1)
        {
            deviceName = FlatPayTerminalPortConfig.FLATPAY_DEVICE_NAME;
            DeviceConfig config = getDeviceConfig();
            if (config != null && config.comConfig instanceof FlatPayTerminalPortConfig && mService != null)
            {
                FlatPayTerminalPortConfig portConfig = (FlatPayTerminalPortConfig) config.comConfig;
                flatPay = new FlatPay(mService, portConfig.SerialNumber, portConfig.UserName, portConfig.Password, portConfig.Currency);
            }
        }

        if (mService != null)
            ((FlatPayService) mService).onFlatPayDeviceChanged(deviceName, flatPay);
    }

    public boolean purchase(double amount)
    {
        Log.d(TAG, "Purchase: " + amount);
        if (mService != null)
            ((FlatPayService) mService).payment(amount);
        return true;
    }

    public boolean refund(double amount)
    {
        Log.d(TAG, "Refund: " + amount);
        if (mService != null)
            ((FlatPayService) mService).refund(Math.abs(amount));
        return true;
    }

    /**
     * The register's codes go through unchanged: '1' (49) cancels, '2' (50) and '3' (51) are the X
     * and Z reports.
     */
    public boolean administration(int admCode)
    {
        if (mService != null)
            ((FlatPayService) mService).administration(admCode);
        return true;
    }

    @Override
    public void onOperationCompleted(boolean success, String receiptText)
    {
        OperationCompleted(success, receiptText);
    }

    @Override
    public void onDisplayText(String message)
    {
        DisplayMessage(message);
    }

    @Override
    public void onPrintText(String text)
    {
        PrintMessage(text);
    }

    private DeviceConfig getDeviceConfig()
    {
        DeviceDescriptorEcro descriptor = ((SerialPortManager) SerialPortManager.getInstance()).getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, FlatPayTerminalPortConfig.FLATPAY_DEVICE_NAME);
        return ((PER_Model) ModelLoader.getInstance().getModel(PER_Model.class)).getDeviceConfig(descriptor);
    }

    private static native void DisplayMessage(String message);
    private static native void PrintMessage(String message);
    private static native void OperationCompleted(boolean success, String receiptText);
}
