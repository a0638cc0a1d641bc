/*
 * Bound service that finds a USB device supported by a subclass-supplied UsbDeviceDriver, obtains
 * permission for it and opens it. onCreate gets the UsbManager, creates the driver and registers
 * one receiver. That receiver handles permission results, system attach and detach, and a subclass
 * attach action. onCreate then handles any supported device already connected. The driver's status
 * goes through onDeviceStatus to one UsbStatusListener; if none is set, a flag makes setListener
 * report the driver's current state.
 */
package com.belvinia.androidlib.service.usb;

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
import android.util.Log;

public abstract class UsbService extends Service implements UsbDeviceDriver.DeviceStatusListener {

	public class LocalBinder extends Binder {
        public UsbService getService() {
            return UsbService.this;
        }
    }

	public interface UsbStatusListener{
		void onDeviceStatus(String name, int status);
	}

    protected UsbManager usbManager;
    protected UsbDeviceDriver driver;
	private PendingIntent permissionIntent;

	UsbStatusListener listener;
    
    private void requestPermission(UsbDevice d) {
    	usbManager.requestPermission(d, permissionIntent);
	}
    
    /**
     * With permission held, the device opens at once; otherwise it opens later in the receiver,
     * when the permission broadcast arrives granted.
     */
    private void handleDevice(UsbDevice d) {
    	if (!usbManager.hasPermission(d))
    		requestPermission(d);
    	else 
    		driver.open(d);
	}
   
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			// ignore broadcasts without a device
			if(device == null)
				return;
			
			String action = intent.getAction();
			
			// A denied request leaves the driver closed and reports nothing.
			if (getPermissionAction().equals(action)) {
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
					driver.open(device);
			}
			else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) || getAttachAction().equals(action)) {			    
				// Only one device is handled at a time: attaches are ignored while a device is
				// open or when the driver doesn't support it.
				if(!driver.isOpen() && driver.supports(device)){
					handleDevice(device);
				}
			}
			else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){			
				// Closes only if the detached device is the one the driver has open.
				if (driver.isOpen() && driver.isAttached(device)){
					driver.close();
				}
			}
		}
	};

    private void registerUsbReceiver() {
    	// The permission result is broadcast with the subclass's permission action, which this
    	// same receiver listens for.
    	permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(getPermissionAction()), 0);
    	IntentFilter f = new IntentFilter();
    	f.addAction(getPermissionAction());
		f.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        f.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        f.addAction(getAttachAction());
        registerReceiver(receiver, f);
    }
    
    /**
     * Returns the first supported device in device-list iteration order, or null.
     */
    private UsbDevice findSupportedDevice() {
		for (UsbDevice d : usbManager.getDeviceList().values())
			if(driver.supports(d))
				return d;
		return null;
	}
	
	protected abstract String getPermissionAction();
	
    /**
     * Only a flag, so setListener reports the driver's current state rather than the missed
     * values.
     */
    boolean pending = false;
	private LocalBinder binder = new LocalBinder();

	public void setListener(UsbStatusListener l) {
		listener = l;
    	if(pending){
    		pending = false;
    		reportStatus();
    	}
	}
	
	@Override
	public void onDeviceStatus(String name, int status) {
		Log.d("USB device service", "USB device=" + name + " status="+status);
		if(listener != null)
			listener.onDeviceStatus(name, status);
		else
			pending = true;
	}
    
    protected abstract String getAttachAction();

	public void reportStatus(){
		// Reports the driver's name with 1 if it is open, else 2.
		onDeviceStatus(driver.getName(), driver.isOpen() ? UsbDeviceDriver.STATE_CONNECTED : UsbDeviceDriver.STATE_DISCONNECTED);
    }
    
    protected abstract UsbDeviceDriver createDriver();
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    /**
     * usbManager and driver are set before the receiver is registered and before the device scan,
     * since both use them.
     */
    public void onCreate() {
    	super.onCreate();
    	
		// capture usb manager
		usbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
		// create device driver
		driver = createDriver();
		// register USB receiver
		registerUsbReceiver();
		
		// check for supported device connected
		UsbDevice d = findSupportedDevice();
		if(d != null)
			// handle it
			handleDevice(d);
    }
    
    /**
     * The receiver is unregistered first, so no broadcast reopens the driver after close.
     */
    public void onDestroy() {
		// unregister USB receiver
    	unregisterReceiver(receiver);
		// close driver
    	driver.close();
    	super.onDestroy();
    }
}
