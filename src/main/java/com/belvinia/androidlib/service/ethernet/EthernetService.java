/*
 * Bound service that follows the device's Ethernet connectivity and drives an EthernetDevice
 * supplied by a subclass. onCreate builds the driver and registers for connectivity broadcasts. On
 * each broadcast whose active network is Ethernet, it records the address and connection flag,
 * then calls the driver's connect or disconnect. Status codes reach onStatusChanged and go to one
 * EthernetStatusListener. A status that arrives with no listener set is held and replayed by
 * setListener. onDestroy unregisters the receiver.
 */
package com.belvinia.androidlib.service.ethernet;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public abstract class EthernetService extends Service implements EthernetDevice.StatusListener {

	/**
	 * Only the latest status reported without a listener is kept; a later one overwrites it.
	 */
	boolean pendingStatus = false;
	int pendingStatusValue;
	
	public interface EthernetStatusListener{
		void onStatusChanged(int status);		
	}
	
    public class LocalBinder extends Binder {
        public EthernetService getService() {
            return EthernetService.this;
        }
    }

    private class EthernetStatus {
		/**
		 * Filled by the connectivity receiver; connect() reads the flag.
		 */
		String address;
    	boolean connected;
	}
   
    private EthernetDevice driver; 
	private EthernetStatus status = new EthernetStatus();
	EthernetStatusListener listener;
	
    /**
     * Returns the first non-loopback address in interface enumeration order, IPv4 or IPv6, from
     * any interface; null if there is none or enumeration throws SocketException.
     */
    private String getAddress() {
    	try {
    	    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
    	        NetworkInterface intf = en.nextElement();
    	        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
    	            InetAddress inetAddress = enumIpAddr.nextElement();
    	            if (!inetAddress.isLoopbackAddress()) {
    	            	return inetAddress.getHostAddress();
    	            }
    	        }
    	    }
    	} catch (SocketException ex) {
    	}
    	return null;		
	}
    
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
	        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
	        
	        // Broadcasts with no active network or a non-Ethernet one leave status and the driver
	        // untouched.
	        if(netInfo == null || netInfo.getType() != ConnectivityManager.TYPE_ETHERNET)
	        	return;
	        
	        status.address = getAddress();					// obtain address
        	// Connecting counts as connected here, so the driver is told to connect early.
        	status.connected = netInfo.isConnectedOrConnecting();		// update connection flag
        	if(status.connected)
        		driver.connect();							// initiate connection
        	else
        		driver.disconnect();										// reset connection
		}
    };

    private void registerConnectivityReceiver() {
    	IntentFilter f = new IntentFilter();
        f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, f);
    }
    
    private void unregisterConnectivityReceiver() {
    	unregisterReceiver(connectivityReceiver);
    }
   
	private LocalBinder binder = new LocalBinder();
    
    protected abstract EthernetDevice createDriver();
    
    /**
     * Does not call the driver; it re-reports the cached flag as 1 or 2, so before any Ethernet
     * broadcast it reports 2.
     */
    public void connect(){
    	onStatusChanged(status.connected ? EthernetDevice.STATE_CONNECTED : EthernetDevice.STATE_DISCONNECTED);
    }

	@Override
	public void onStatusChanged(int status) {
		Log.d("Ethernet device service", "Ethernet device  status="+status);
		if(listener != null)
			listener.onStatusChanged(status);
		else {
			pendingStatus = true;
			pendingStatusValue = status;
		}
	}
	
	public void setListener(EthernetStatusListener l) {
		listener = l;
    	// The flag is cleared before the replay; if l is null the replay stores the value as
    	// pending again.
    	if(pendingStatus){
    		pendingStatus = false;
    		onStatusChanged(pendingStatusValue);
    	}
	}
	
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    /**
     * The driver is created before the receiver is registered because the receiver calls it.
     */
    public void onCreate() {
    	super.onCreate();

		// create device driver
		driver = createDriver();
		// register connectivity receiver
		registerConnectivityReceiver();
    }
    
    public void onDestroy() {
		// unregister connectivity receiver
		unregisterConnectivityReceiver();
    	super.onDestroy();
    }
}
