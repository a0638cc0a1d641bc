/*
 * Opens a serial transport to a device path and passes reads, writes and input clearing straight
 * through to it. Each call returns PORTERROR (-1) if no port is open; otherwise it returns the
 * transport's own result.
 */
package com.cydalin;

import android.util.Log;

import my.devicesdk.lib.SerialTransport;
import my.devicesdk.lib.Transport;

public class DallasKeySDK {

	public Transport port = null;
	
	/**
	 * Closes any port already open before opening the new one; if open fails, port is left null so
	 * later calls return PORTERROR.
	 */
	public int Init(String devicePath, int baudRate){
        if (port != null)
            port.close();
        port = new SerialTransport(devicePath, baudRate);
        int ret = port.open();
        if (ret != SUCCESS)
            port = null;
        return ret;
	}
	
	public int unInit(){
		if (port != null)
			port.close();
		return 0;
	}
	
	
	public int GetDallasKeyData(byte[] data, int timeout) {		
		if (port == null) {
			return PORTERROR;
		}
		
		return port.read(data, data.length, timeout);  
	}
	
	
	/**
	 * A len of 0 sends the whole array; a shorter len sends a trimmed copy, e.g. 10 bytes with len
	 * 4 sends bytes 0-3.
	 */
	public int SendData(byte[] data, int len) {	

		if (port == null) {
			Log.e("DallasKeySDK", "port is null");
			return PORTERROR;
		}
		
		if(len == 0)
			len = data.length;
		
		if(data.length > len){
			byte[] trimmed = new byte[len];
			System.arraycopy(data, 0, trimmed, 0, len);
			data = trimmed;
		}
    	return port.write(data);
	}

	public int Clear(){
		if (port == null) 
			return PORTERROR;
		return port.skipAvailable();
	}
	
	
	public final int SUCCESS = 0;
	public final int PORTERROR = -1;
}
