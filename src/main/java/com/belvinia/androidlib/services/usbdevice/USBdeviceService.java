/*
 * Bound Service that keeps a list of USBdevice drivers and connects them to USB hardware. Callers
 * add drivers through addDevice after onCreate, which has already set up the UsbManager and the
 * permission PendingIntent. addDevice opens a matching attached device at once or requests
 * permission for it. The broadcast receiver then handles the permission reply, attach and detach
 * for the first registered driver whose isSupported accepts the device. onDestroy unregisters the
 * receiver and closes every driver.
 */
package com.belvinia.androidlib.services.usbdevice;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

public class USBdeviceService extends Service
{
    public interface Listener
    {
         public void onDeviceStatusChanged(String deviceName, int status);
    }

    private static final String ACTION_USB_PERMISSION = "com.belvinia.ecroandroid.USB_PERMISSION";
    /**
     * Package-specific attach action handled exactly like the system one, so a broadcast with this
     * action and EXTRA_DEVICE also triggers opening.
     */
    private static final String ACTION_USB_DEVICE_ATTACHED = "com.belvinia.ecroandroid.ACTION_USB_DEVICE_ATTACHED";

    public class UsbDeviceServiceBinder extends Binder
    {
        public USBdeviceService getService()
        {
            return USBdeviceService.this;
        }
    }

    private ArrayList<USBdevice> mUSBDevices = new ArrayList<USBdevice>();
    private PendingIntent mPermissionIntent;
    private UsbManager mManager;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            if (dev != null)
            {
                String action = intent.getAction();

                // Picks the first registered driver that supports the device; broadcasts for
                // devices that no driver supports are ignored.
                USBdevice usbDevice = findDevice(dev);

                if (usbDevice != null)
                {
                    if (ACTION_USB_PERMISSION.equals(action))
                    {
                        // A denied permission leaves the driver closed, and nothing here retries.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                        {
                            usbDevice.open(dev);
                        }
                    }
                    // When a device is attached.
                    else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) || ACTION_USB_DEVICE_ATTACHED.equals(action))
                    {
                        // Open if device is a supported one, but is not already opened.
                        if ((!usbDevice.isOpened()) && (usbDevice.isSupported(dev)))
                        {
                            usbDevice.open(dev);
                        }
                    }
                    else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
                    {
                        // isEqual means an open driver stays open when a different device it also
                        // supports is detached.
                        if ((usbDevice.isOpened()) && usbDevice.isEqual(dev))
                        {
                            usbDevice.close();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        mManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        registerReceiver();
    }

    @Override
    public void onDestroy()
    {
        // Unregistered first so that no broadcast can reopen a driver while the drivers are being
        // closed.
        unregisterReceiver(mReceiver);
        
        // Close all registered devices
        for (USBdevice usbDevice : mUSBDevices)
        {
            usbDevice.close();
        }
        
        super.onDestroy();
    }

    /**
     * Register with application those device which is supported by application
     */
    public void addDevice(USBdevice usbDevice)
    {
    	// Duplicates are not checked; findDevice always returns the earliest matching entry.
    	mUSBDevices.add(usbDevice);
    	
        // If no supported device is attached yet, the driver waits for an attach broadcast.
        UsbDevice dev = findSupportedDevice(usbDevice);
        if(dev != null)
        {
            if (!mManager.hasPermission(dev))
            {
                // Asynchronous: the answer arrives as an ACTION_USB_PERMISSION broadcast, and the
                // receiver opens the driver if permission was granted. Needs onCreate to have run
                // so that mPermissionIntent is set.
                mManager.requestPermission(dev, mPermissionIntent);
            }
            else
            {
                usbDevice.open(dev);
            }
        }
    }
    
    private void registerReceiver()
    {
        // The explicit package limits delivery to this app; FLAG_MUTABLE is needed because the
        // system adds EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the intent it sends back.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION).setPackage(getPackageName()), PendingIntent.FLAG_MUTABLE);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(ACTION_USB_DEVICE_ATTACHED);
        
        registerReceiver(mReceiver, filter);
    }
    
    private UsbDevice findSupportedDevice(USBdevice usbDevice)
    {
        // HashMap order is unspecified, so when several supported devices are attached, which one
        // is chosen cannot be predicted.
        HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
        
        for (UsbDevice dev : deviceList.values())
        {
        	if (usbDevice.isSupported(dev))
        	{
                return dev;
            }
        }
     
        return null;
    }
    
    private USBdevice findDevice(UsbDevice dev)
    {
    	for(USBdevice usbDevice : mUSBDevices)
    	{
        	if (usbDevice.isSupported(dev))
        	{
                return usbDevice;
            }
        }
     
        return null;
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    private UsbDeviceServiceBinder mBinder = new   UsbDeviceServiceBinder();
}
