/*
 * A TCP transport to a device at a stored IP and port, plus UDP broadcast discovery of devices on
 * the local subnets. open resolves the host and connects a socket, keeping its streams in public
 * fields that write, read, skipAvailable and isReady check for null, and close releases them.
 * listPorts builds one seed address per IPv4 interface and hands the list to discoverDevices,
 * which replaces the seeds with the hosts that answered. The constructor sets a permit-all
 * StrictMode policy on the thread that creates the object.
 */
package my.devicesdk.lib;

import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

public class NetworkConnection implements Transport{

    public String type = "WIFI";
    public String ip = "";
    public int port = 9100;
    
    public Socket socket = null;
    public OutputStream outputStream = null;
    public InputStream inputStream = null;
	
	public NetworkConnection(String ip, int port){
		// Bad values are only logged; construction continues and stores them anyway.
		if(ip.equals("") || port == 0){
			Log.e(this.type, "IP is null or Port is 0");
		}
		this.ip = ip;
		this.port = port;

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
	}

	/**
	 * Broadcasts a discovery request to every subnet in the list and appends the
	 * addresses of devices that answer with "+OK=".
	 */
	public final void discoverDevices(ArrayList<String> devlist, int timeout) {

		// Entries before index oldcount are the seeds; replies are appended after them and the
		// seeds are removed at the end.
		int oldcount = devlist.size();
		DatagramSocket socket = null;

		try {
			socket = new DatagramSocket();
			String strData = "123456AT+LKSTT";
			byte[] buff = strData.getBytes();

			String removeOctet;
			InetAddress remoteIp;
			DatagramPacket dpSend;
			for(int i=0; i<oldcount; i++) {
				removeOctet = devlist.get(i).substring(0, devlist.get(i).length() - 2);

				//convert ip to broadcast
				removeOctet = removeOctet + "255";

				try {
					remoteIp = InetAddress.getByName(removeOctet);
					dpSend = new DatagramPacket(buff, buff.length, remoteIp, 988);
					socket.send(dpSend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			//Receive packet
			boolean readflg = false;
			byte[] buffer = new byte[128];
			DatagramPacket recv = new DatagramPacket(buffer, buffer.length);

			String tmpStr;
			long start = System.currentTimeMillis();
			long now = System.currentTimeMillis();
			while(true) {
				// The loop ends only once the timeout has passed and the latest receive failed, so
				// steady replies extend the wait. Removing index 0 oldcount times then leaves only
				// the responders, or an empty list if none answered.
				if(now-start >= timeout && readflg == false) {
					if(devlist.size() >= oldcount) {
						for(int n=0; n<oldcount; n++) {
							devlist.remove(0);
						}
					}
					break;
				}
				else {
					// Receiving
					try {
						// The 100 ms receive timeout makes the loop recheck the deadline at least
						// that often while nothing arrives.
						socket.setSoTimeout(100);	//100ms
						socket.receive(recv);
						tmpStr = new String(recv.getData(), recv.getOffset(), recv.getLength());
						String host = recv.getAddress().getHostAddress();
						// Duplicates are filtered only among appended replies, not against the
						// seeds.
						if(tmpStr.indexOf("+OK=") >= 0 && !devlist.subList(oldcount, devlist.size()).contains(host)) {
							devlist.add(host);
						}
						readflg = true;
					} catch (IOException e) {
						e.printStackTrace();
						readflg = false;
					}

					now = System.currentTimeMillis();
				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(socket != null) {
				socket.close();
			}
		}
	}

	//---------------------------------------------------------------------------------//
	@Override
	public void configure(int attr, String value){
		// Arguments are ignored.
		return;
	}
	@Override
	public void close(){
		try{
			if(outputStream != null){
				outputStream.close();
			}
			if(inputStream != null){
				inputStream.close();
			}
			if(socket != null){
				socket.close();
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}finally{
			// The socket is closed again even after an IOException above. Nulling the streams
			// makes isReady, write and read treat the connection as closed, though the socket
			// field keeps its object.
			if(socket != null){
				try{
					socket.close();
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
			outputStream = null;
			inputStream = null;
		}
	}
	@Override
	public String[] listPorts(boolean isBle){
		// isBle is not used.
		ArrayList<String> iplist = new ArrayList<>();
        try{
            for(Enumeration<NetworkInterface> mi = NetworkInterface.getNetworkInterfaces(); mi.hasMoreElements();){
                NetworkInterface rd = mi.nextElement();
                for(Enumeration<InetAddress> eip = rd.getInetAddresses(); eip.hasMoreElements(); ){
                    InetAddress in = eip.nextElement();
                    if(!(in instanceof Inet4Address) || in.isLoopbackAddress() || in.isLinkLocalAddress())
                        continue;
                    byte[] addr = in.getAddress();
                    iplist.add(String.format("%d.%d.%d.10", addr[0] & 0xFF, addr[1] & 0xFF, addr[2] & 0xFF));
                }
            }
        }catch(SocketException ex){
            ex.printStackTrace();
        }
        // After this call iplist holds only hosts that answered within about two seconds.
        discoverDevices(iplist, 2000);
        String[] retlist = new String[iplist.size()];
        iplist.toArray(retlist);
        return retlist;
	}

	@Override
	public boolean isLowEnergy(){
		return false;
	}

	@Override
	public int isReady(){
		// Returns 0 only when both streams exist and the host answers isReachable within 500 ms;
		// otherwise -1.
		if(inputStream == null || outputStream == null) return -1;
		InetAddress inetAddr = null;
		boolean reachable = false;
		try {
			inetAddr = InetAddress.getByName(this.ip);
			reachable = inetAddr.isReachable(500);
			if(reachable)    return 0;
		}catch(UnknownHostException ex){
			ex.printStackTrace();
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return -1;
	}

	@Override
	public int open(){
		InetAddress inetAddr = null;
		try{
			inetAddr = InetAddress.getByName(this.ip);
			// Connects immediately with no explicit connect timeout; open returns 0 on success and
			// -1 on any caught failure.
			socket = new Socket(inetAddr, this.port);
			outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
		}catch(UnknownHostException ex){
			ex.printStackTrace();
            Log.e(this.type, String.format("connect to %s:%d failed", this.ip, this.port));
			return -1;
		}catch (NetworkOnMainThreadException ex){
		    Log.e(this.type, "Error:NewworkOnMainThreadException");
            return -1;
        }catch(IOException ex){
            ex.printStackTrace();
			Log.e(this.type, "Create Stream failed");
			return -1;
		}
		return 0;
	}
	@Override
	public int write(byte[] data){
		if(this.outputStream != null){
			try{
				this.outputStream.write(data);
				// Returns the byte count on success, or -2 when not open or the write throws.
				return data.length;
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		return -2;
	}
	@Override
	public int read(byte[] buffer, int buflen, int msTimeout){
		if(buffer.length < buflen){
			Log.e(this.type, String.format("the Read buffer is Out of Bound[%d < %d]", buffer.length, buflen));
			// buflen is clamped so reads never run past the buffer.
			buflen = buffer.length;
		}
		if(this.inputStream != null){
			long start = System.currentTimeMillis();
			long now = System.currentTimeMillis();
			int r = 0;
			boolean wait = false;
			try{
				while(r < buflen){
					// Polls every 20 ms and stops on timeout only after a poll found no data. With
					// msTimeout 100 and a silent device, roughly six polls (about 120 ms) pass
					// before returning 0.
					if(((now - start) > msTimeout) && !wait) break;
					try{Thread.sleep(20);	//sleep 20ms

					}catch(InterruptedException e1){
						e1.printStackTrace();
						Thread.currentThread().interrupt();
						break;
					}
					int c = 0;
					c = this.inputStream.available();
					if(c > buflen - r){
						// Caps each read at the space still left in the first buflen bytes.
						c = buflen - r;
					}
					if(c > 0){
						r += this.inputStream.read(buffer, r, c);
						wait = true;
					}else{
						wait = false;
					}
					now = System.currentTimeMillis();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
			// Returns the bytes gathered so far, including a partial count after an IOException; 0
			// when not open.
			return r;
		}
		return 0;
	}
	@Override
	public int skipAvailable(){
		if(this.inputStream != null){
			try{
				int c = this.inputStream.available();
				if(c > 0){
					// Discards whatever is already buffered and returns how many bytes were
					// skipped.
					return (int)this.inputStream.skip(c);
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		return 0;
	}
}
