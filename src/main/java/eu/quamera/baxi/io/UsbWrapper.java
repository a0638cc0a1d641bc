/*
 * Finds a USB device by its device name, opens a USBCommunicator on it and watches for that device
 * being detached. The device name and the vendor and product ids are fixed at construction, and
 * open refuses to search unless both ids are known. open must succeed before sendMessage or isOpen
 * can report success, because the communicator only exists after a match. Every failure is passed
 * back through the listener, either as a log line or as an error for the link layer. The detach
 * receiver is registered while the device is opened and unregistered on close, with a flag keeping
 * these two calls balanced.
 */
package eu.quamera.baxi.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import eu.quamera.baxi.io.shelf.USBDeviceShelf;

import java.util.HashMap;
import java.util.Iterator;

public class UsbWrapper {
	private final Context mApplicationContext;
	private final UsbManager usbManager;
	/**
	 * Looked up from the constructor's third argument; -1 means the shelf does not know that name.
	 */
	private final int vendorId;
    private final int productId;
	private USBIOListener uSBIOListener;
	private String usbDeviceName;
	/**
	 * Null until findTerminal matches a device with permission; close does not clear it.
	 */
	private USBCommunicator communicator=null;
	private UsbDeviceConnection conn;
	private boolean isUsbDeviceDetachedReceiverRegistered = false;
	public static final String TAG = "USBWrapper";
	
	/**
	 * The device name stored here is matched case-insensitively against the names the UsbManager
	 * reports.
	 */
	public UsbWrapper(final Context mContext, final USBIOListener uSBIOListener, String baxiVersion, String usbDeviceName) {
		this.mApplicationContext = mContext;
		this.usbManager = (UsbManager) mApplicationContext.getSystemService(Context.USB_SERVICE);
		this.usbDeviceName	= usbDeviceName;
        this.uSBIOListener = uSBIOListener;
        this.vendorId = USBDeviceShelf.getVendorId(baxiVersion);
        this.productId = USBDeviceShelf.getProductId(baxiVersion);
	}

	/**
	 * The com, baud and port arguments are not used; the device is chosen only by name.
	 */
	public boolean open(int com, int baud, String port) {
        if(vendorId ==-1 || productId ==-1 ) {
            uSBIOListener.sendLog("No such vendorid and/or productId defined");
            return false;
        }
	    try {
	    	return findTerminal();
	    } catch (Exception e) {
	    	uSBIOListener.sendLog(e.getMessage());
	    }
	    return false;
	}
	
	public boolean isOpen() {
        if (communicator != null ){
            return communicator.isOpen();
        } else {
        	return false;
        }
	}
	

    /**
     * The receiver is unregistered before closing, so a later detach of the device is no longer
     * handled; terminate is not used.
     */
    public boolean close(boolean terminate) {
            if (communicator != null ){
                 try {
                	 setUsbDeviceDetachedReceiver(false);
                	 return communicator.close();
                 } catch (Exception e) {
                	 uSBIOListener.sendLog("Could not close due to:"+e.getMessage());
                 }
            } else {
            	uSBIOListener.sendLog("Close on USBWrapper when it is not open");
            }
            return false;
    }	

    /**
     * Both failure paths report a Write error and return false, so the caller learns of failures
     * through the listener as well as the return value.
     */
    public boolean sendMessage(byte[] out, int length) {
        if (communicator != null ) {
        	try {
        		return communicator.sendMessage(out, length);
      		} catch (Exception e) {
                uSBIOListener.sendErrorToLinkLayer(USBErrorReason.Write, "Could not write to USB port due to: "+e.getMessage());
      		} 
        } else {
            uSBIOListener.sendErrorToLinkLayer(USBErrorReason.Write, "could not send message to terminal since communication is not open");
        }
      return false;
    }

	/**
	 * Looks up the configured USB device and opens communication with it;
	 * stops at the first device whose name matches.
	 */
	private boolean findTerminal() {	
		 // Matching uses only the device name; the stored vendor and product ids play no part in
		 // the search.
		 HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		 Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
	
		 boolean returnValue = false;
	
		    try {
			 while (deviceIterator.hasNext()){
				 UsbDevice usbD = deviceIterator.next();
				 // The break below ends the search at the first name match, even when permission
				 // is denied.
				 if (usbD!=null && usbD.getDeviceName().equalsIgnoreCase(this.usbDeviceName)) {
					 boolean bPermission = false;
					 if(!(bPermission = usbManager.hasPermission(usbD))){
						 // returnValue stays false here, so a denied permission also produces the
						 // DeviceNotFound error after the loop, giving two errors in the order
						 // Init, then DeviceNotFound.
						 uSBIOListener.sendErrorToLinkLayer(USBErrorReason.Init, "Permission is denied.");
					 } else {
						 // Registered before opening, so the receiver stays registered even when
						 // openCommunication fails, until close unregisters it.
						 setUsbDeviceDetachedReceiver(true);
						 communicator = new USBCommunicator(uSBIOListener, usbManager);
						 returnValue = communicator.openCommunication(usbD);
					 } 
					 break;
				 }
			 }
	        } catch (Exception e) {
	        	 uSBIOListener.sendLog(e.getMessage());
	    		 // An exception skips the DeviceNotFound report and is only logged.
	    		 return false;
	        }
	       
	       if (!returnValue) {
	    	   uSBIOListener.sendErrorToLinkLayer(USBErrorReason.DeviceNotFound, "USB device is not found.");
	       }
		   return returnValue;
	}
	
	

    /**
     * Acts only when the detached device matches both the configured name and the communicator's
     * current device; it sends CLIENT_DISCONNECTED before closing, so the link layer hears of the
     * loss even if closing fails.
     */
    private BroadcastReceiver mUsbDeviceDetachedReceiver = new BroadcastReceiver() {   
	        @Override
	        public void onReceive(Context context, final Intent intent) {
	            String action = intent.getAction();
	            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
	            	if (intent.getParcelableExtra(UsbManager.EXTRA_DEVICE) != null) {
		                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		                if (device != null && device.getDeviceName().equalsIgnoreCase(usbDeviceName)) {
			            	if (communicator != null) {
			            		if (communicator.getUsbDevice() != null) {
					                if (communicator.getUsbDevice().getDeviceName().equalsIgnoreCase(device.getDeviceName())) {
					                	uSBIOListener.sendNotificationToLinkLayer(USBNotificationType.CLIENT_DISCONNECTED);
					    	           	try {
					    	           		communicator.close();
					    	           	} catch (Exception e) {
					    	           		// A Close error is only printed and logged by the
					    	           		// listener, not queued.
					    	           		uSBIOListener.sendErrorToLinkLayer(USBErrorReason.Close, "Could not close usb port due to: "+e.getMessage());
					    	           	}
					    	        }
				            	}
			            	}
		                }
	            	}
	            }
	        }
    };
	
	/**
	 * The flag keeps registration single and avoids unregistering a receiver that is not
	 * registered, which Android rejects with an exception.
	 */
	private void setUsbDeviceDetachedReceiver(boolean register) {
		if (register) {
			if (!isUsbDeviceDetachedReceiverRegistered) {
				isUsbDeviceDetachedReceiverRegistered = true;
				mApplicationContext.registerReceiver(mUsbDeviceDetachedReceiver, 
						new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
			}
		} else {
			if (isUsbDeviceDetachedReceiverRegistered) {
				isUsbDeviceDetachedReceiverRegistered = false;
				mApplicationContext.unregisterReceiver(mUsbDeviceDetachedReceiver);
			}
		}
	}
}
