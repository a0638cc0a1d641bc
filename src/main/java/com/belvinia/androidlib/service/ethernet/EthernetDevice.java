/*
 * Contract for an Ethernet driver: connect, disconnect, address setup, and status codes 1
 * (connected) and 2 (disconnected).
 */
package com.belvinia.androidlib.service.ethernet;

public interface EthernetDevice {

	public static int STATE_CONNECTED = 1;
	public static int STATE_DISCONNECTED = 2;
	
	public interface StatusListener{
		public void onStatusChanged(int s);
	}
	
	void connect();
	void disconnect();
	boolean configure(String address);
	String getAddress();
	boolean isConnected();
}
