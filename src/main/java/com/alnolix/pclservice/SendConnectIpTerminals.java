package com.alnolix.pclservice;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.alnolix.pclutilities.PclLog;
import com.alnolix.pclutilities.PclUtilities;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

/**
 * Sending UDP packets that contains pairing information.
 * This is allowing the payment terminal to identify this device in the network.
 *
 */
class SendConnectIpTerminals extends Thread {

	/**
	 * Destination UDP port of the connect request packets.
	 */
	private static final int DISCOVER_SEND_PORT = 65004;

	/**
	 * Name of the device. Different from macAddress.
	 */
	String name;
	
	/**
	 * MAC address of the device. Different from name.
	 */
	String macAddress;
	
	/**
	 * Flag to indicate that the connection should be made over SSL
	 */
	boolean isSSL = false;

	/**
	 * Flag used to stop the current loop, and exit this thread at the end of next loop.
	 */
	private volatile boolean exitTask = false;

	/**
	 * Flag used to prevent packets to be sent when not needed.
	 */
	private volatile boolean pclIsConnected = false;
	
	Context context;

	
	/**
	 * Number of tries using reachable address as destination before sending broadcast packets. 
	 */
	final static int TRIES_ON_REACHABLE_BEFORE_BROADCAST = 5;
	final static String TAG = "PCLSERVICELIB_2.18.00";
	
	private PclUtilities pclUtilities;

		
	InetAddress connectRequestAdress;

	/**
	 * Instantiates a new thread sending connect requests to the given address. 
	 * @param reachableAddress reachable address used to bootstrap the connection.
	 * @param name name of the device used during pairing
	 * @param macAddress identifier of the device used during pairing 
	 * @param isSSL true if secure connection needed
	 */
	public SendConnectIpTerminals(Context context, PclUtilities pclUtilities, String name, String reachableAddress, String macAddress,  boolean isSSL) {
		this.context = context;
		this.pclUtilities=pclUtilities;
		this.name=name;
		
		// Destination of the connect requests; falls back to the broadcast address.
		connectRequestAdress = getInetAddress(context, reachableAddress);
		this.macAddress=macAddress;
		this.isSSL=isSSL;
	}

	/**
	 * Sending a cancel request to this task.
	 */
	public void cancel() {
		exitTask = true;
		this.interrupt();
	}

	/**
	 * Use this to stop sending UDP packets when the PCL is connected.
	 * @param pclIsConnected true to indicate PCL is connected.
	 */
	public void setPclIsConnected(boolean pclIsConnected) {
		this.pclIsConnected = pclIsConnected;
	}

	@Override
	public void run() {
		DatagramSocket sendSocket = null;
		
		int reachableCount = 0;
		
		while (!exitTask) {
			try {
				if (!pclIsConnected && NetworkUtils.isConnected(context)) {
					// Sending name and MAC address so that payment
					// terminals can identify this device.
					sendSocket = new DatagramSocket();
					long t0 = System.currentTimeMillis();
					// Combined with the 500 ms sleep, each pass takes roughly 0.5 to 1 second.
					if (connectRequestAdress.isReachable(500)) {
				       // The post-increment means the switch to broadcast happens on the seventh
				       // consecutive reachable pass. The count is 6 when the test first succeeds.
				       if (reachableCount++ > TRIES_ON_REACHABLE_BEFORE_BROADCAST) {
				        	PclLog.i(TAG, "reachable address does not connect. Trying broadcast");
				        	// Note: reachable address does not work. Trying the broadcast.
				        	connectRequestAdress = getInetAddress(context, null);
				        	sendSocket.setBroadcast(true);
				        	reachableCount = 0;
				        }
				    } else {
				    	PclLog.i(TAG, connectRequestAdress.getHostAddress()+" unreachable");
				    	// Not reachable: look for a known terminal with the same MAC address.
				    	for( PclUtilities.IpTerminal ipTerminal : pclUtilities.getIPTerminals()) {
				    		if ( this.macAddress.equals(ipTerminal.getMac())) {
				    			PclLog.d(TAG,"same mac address found: "+ipTerminal);
				    			try {
									// Retargets to the first terminal whose MAC matches. On
									// UnknownHostException the search continues with the next
									// entry.
									connectRequestAdress = InetAddress.getByName(ipTerminal.getIp());
									ipTerminal.activate();
									break;
								} catch (UnknownHostException e) {
									PclLog.w(TAG,Log.getStackTraceString(e));
								}
				    		}
				    	}
				    	// A reset here means only consecutive reachable passes count toward the
				    	// switch to broadcast.
				    	reachableCount = 0;
				    }
				    long startTimeConnect = System.currentTimeMillis();
				    Log.w(TAG, "isreachable "+(startTimeConnect-t0));
				    
					// This is a one-element out parameter that receives the encoded length from
					// the native encoder, which writes into the 200-byte packet.
					int[] tlvSize = new int[1];
					byte[] packet = new byte[200];
					long ipAddr = getIPAddress();
			
					byte[] macAddr = macStringToByteArray(macAddress);
					// The cast to int keeps the low 32 bits, so addresses whose last octet is 128
					// or more become negative.
					boolean res = encodeConnectRequestC((int) ipAddr,
							name.getBytes(), name.getBytes().length, macAddr,
							macAddr.length, isSSL ? 1 : 0, packet, tlvSize);
					PclLog.d(TAG,"encodeConnectRequest:name=" + name + " mac="+macAddress+ " to "+connectRequestAdress.getHostAddress()); 
					if (res) {
						final DatagramPacket connectDatagram = new DatagramPacket(packet, tlvSize[0], connectRequestAdress, DISCOVER_SEND_PORT);
						sendSocket.send(connectDatagram);
					} else {
						// Throwing sends the flow to the catch, so the socket is still closed and
						// the 500 ms pause still applies.
						throw new Exception("Unable to encode TLV_Tree");
					}
				} else {
					// The count also restarts while PCL is connected or the network is down.
					reachableCount = 0;
				}
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
			} finally {
				// A new socket is opened on every pass, so it is always closed here, even after an
				// exception.
				if (sendSocket != null) {
					sendSocket.close();
					sendSocket = null;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					interrupt();
					Log.w(TAG, Log.getStackTraceString(e));
				}
			}
		}
	}
	
	/**
	 * Converts From MAC address string in the form 'XX:XX:XX:XX:XX:XX' to a byte array.
	 * @param str	String in the form 'XX:XX:XX:XX:XX:XX'
	 * @return 		Byte array. Size is 6 bytes. Each byte contents a value from 0 to 255
	 */
	private static byte[] macStringToByteArray(String str) {

		// The source is in the following format : "00:0F:FF:67:BB:B4"
		byte[] result = new byte[6];
		String[] strArray = str.toLowerCase().split(":");
		for (int i = 0; i < strArray.length; i++) {
			// More than six groups throws here, and fewer groups leave the trailing bytes at zero.
			// Hex values above 7F become negative bytes, for example "FF" becomes -1.
			result[i] = Integer.valueOf(Integer.parseInt(strArray[i], 16)).byteValue();
		}
		return result;
	}

	/**
	 * Gets the first site-local IPv4 address found on the network interfaces.
	 * @return IP address, or 0 if none found. 
	 */
	public long getIPAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (addr.isSiteLocalAddress()) {
						String sAddr = addr.getHostAddress();

						// Textual forms containing ':' are IPv6, so only IPv4 addresses are
						// returned.
						if (sAddr.indexOf(':') < 0)
							return ipToLong(sAddr);

					}

				}

			}
		} catch (Exception ex) {
			Log
					.d(this.getClass().getName(), "Error:"
							+ ex);
		} // for now eat exceptions
		return 0;
	}

	/**
	 * Converts an IPv4 address from its string to its signed long representation.
	 * @param address IPv4 address in string format: XXX.XXX.XXX.XXX
	 * @return address as signed long. Can't be cast into java integer to keep sign.
	 */
	public long ipToLong(String address) {
		long result = 0;
		String[] atoms = address.split("\\.");

		for (int i = 0; i < atoms.length; i++) {
			result += (Integer.parseInt(atoms[i]) * Math.pow(256, i));
		}
		return (result);
	}
	
	/**
	 * Gets the given address, or the broadcast IP address of the current WiFi network when none is usable.
	 * @return destination IP address, or null on error.
	 */
	private InetAddress getInetAddress(Context context, String reachableAddress) {
		
		if ( reachableAddress != null) {
			try {
				// If lookup fails, the method falls through to the WiFi broadcast address.
				return InetAddress.getByName(reachableAddress);
			} catch (UnknownHostException e) {
				PclLog.w(TAG, Log.getStackTraceString(e));
			}
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// Retrieve broadcast IP address from broadcast ipaddr netmask.
		DhcpInfo dhcp = wifi.getDhcpInfo();

		int bcaddr = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;

		byte[] quads = new byte[4];

		for (int k = 0; k < 4; k++) {
			// DhcpInfo stores the first octet in the lowest byte, so shifting from the low end
			// yields the octets in dotted order.
			quads[k] = (byte) ((bcaddr >> k * 8) & 0xFF);
		}

		try {
			return InetAddress.getByAddress(quads);
		} catch (UnknownHostException e) {
			Log.i(this.getClass().getName(), "Error"
					+ e);
		} 
		
		return null;
	}

	private native boolean encodeConnectRequestC(int ip, byte[] name, int nameLength, byte[] mac, int macLength, int useSsl,
			byte[] packet, int[] length);

}
