/*
 * Drives a USB magnetic-stripe reader: it finds and opens the matching USB device, polls it for
 * swipes on a background thread, and reports tracks and status through an IOnSwipeReaderListener.
 * Init starts the poll thread, which calls openDevice. While connected and not busy, the thread
 * writes a poll frame and parses the 64-byte reply packets into up to three track arrays.
 * Configuration methods set busy and go through sendCommand, which shares the static commandLock
 * with the poll loop so requests and replies do not interleave. Outgoing bytes go through the
 * welvania handle and incoming bytes through a USB bulk transfer, so both must be open. A
 * broadcast receiver registered in the constructor opens the reader on attach or granted
 * permission and closes it on detach.
 */
package com.zalratec;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import com.welvania.welvania;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import my.devicesdk.lib.PrinterImageEncoder;

public class zqswipereadersdk 
{
	public static String logTag="zqreadersdk";
	
	/**
	 * Status codes passed as the first argument of onStatus.
	 */
	public static final int STATUS_ONLINE=0;
	public static final int STATUS_OFFLINE=1;
	public static final int STATUS_ERROR_SWIPE=2;
	public static final int STATUS_ERROR=3;
	public static final int STATUS_STOP=4;
	
	/**
	 * Track selections accepted by SetTrackData; the chosen value is copied into byte 2 of every
	 * poll frame.
	 */
	public static final byte TRACK_23=0;
	public static final byte TRACK_1=1;
	public static final byte TRACK_2=2;
	public static final byte TRACK_3=3;
	public static final byte TRACK_12=4;
	public static final byte TRACK_13=5;
	public static final byte TRACK_123=6;
	
	/**
	 * Handle from welvania; 0 means closed, and writeBulk refuses to send unless it is above 0.
	 */
	public int handle=0;
	/**
	 * Static, so it serializes device traffic across every instance, not just this one.
	 */
	public static Lock commandLock=new ReentrantLock();
	
	public UsbDeviceConnection connection=null;
	public UsbInterface usbInterface=null;
	/**
	 * Endpoint used for reads; openDevice makes it the IN endpoint when the interface has two.
	 */
	public UsbEndpoint bulkEndpoint=null;
	@SuppressWarnings("unused")
	public UsbEndpoint secondEndpoint=null;
	public UsbDevice device=null;
	
	public IOnSwipeReaderListener listener=null;
	/**
	 * running is true while the poll thread lives; stopRequested ends its loop; connected gates
	 * polling until openDevice succeeds; busy pauses polling while a configuration command is in
	 * flight.
	 */
	public volatile boolean running=false;
	public volatile boolean stopRequested=false;
	public volatile boolean connected=false;
	public volatile boolean busy=false;
	
	/**
	 * Filled from the USB connection on open and returned by getVersion; it stays empty until a
	 * device is opened.
	 */
	public String serialNumber="";
	
	public byte trackMode=TRACK_123;
	
	/**
	 * When false, the poll thread keeps looping without sending anything to the reader.
	 */
	public boolean m_bEnableReadCard=true;

	/**
	 * When true, openDevice sends SetMode(true) right after a successful open.
	 */
	public boolean m_bAutoSetPassive = true;
	
	public zqswipereadersdk()
	{
		// Registered here so attach, detach and permission broadcasts can open or close the reader
		// even before Init.
		registerUsbReceiver(PrinterImageEncoder.getAppContext());
	}
	
	/**
	 * 初始化刷卡监听器
	 * @param listener
	 */
	public void Init(IOnSwipeReaderListener listener)
	{
		// The listener is replaced on every call; a second call while the thread runs only swaps
		// the listener and starts nothing new.
		this.listener = listener;

		if (!running)
		{
			stopRequested=false;
			running = true;

			Thread thread = new Thread(new Runnable() 
		    {
				@Override
				public void run() 
				{
					running = true;
					// Poll frame; byte 2 is overwritten with trackMode on each pass, so
					// SetTrackData takes effect on the next poll.
					byte[] commandBuffer = {(byte) 0x02, 0x08, 0x06, 0x03};
					// Opening happens on this thread; if it fails, connected stays false and the
					// loop spins until the receiver opens the device or UnInit is called.
					openReader(zqswipereadersdk.this);
					int length;
					while (!stopRequested) 
					{
						if (connected) 
						{
							if (!busy) 
							{
								if(m_bEnableReadCard)
								{
									commandBuffer[2] = trackMode;
									// Held across the write and every read so a sendCommand from
									// another thread cannot consume these reply packets.
									commandLock.lock();
									writeCommand(zqswipereadersdk.this, commandBuffer);

									byte[] data = new byte[1024];
									length = readResponse(zqswipereadersdk.this, data, 0, 64);
									// Anything other than a full 64-byte first packet (a timeout
									// returns 0) is dropped, and the poll repeats.
									if (length == 64) 
									{
										// Header 02 08 59 marks a card reply; any other header
										// except the swipe-error one below is ignored.
										if (data[0] == 2	&& data[1] == (byte) 0x08 && data[2] == 0x59) 
										{
											int offset = 0;
											// Appends 64-byte packets until a read returns 0 or
											// less or the next packet would pass the 1024-byte
											// buffer, so at most 16 packets (offsets 0 through
											// 960) are collected.
											while (length > 0) 
											{
												offset += 64;
												if (offset + 64 > data.length)
												{
													break;
												}
												length = readResponse(zqswipereadersdk.this, data, offset, 64);
											}
											// The reply is length-prefixed: byte 3 holds track 1's
											// length, followed by its bytes, then track 2's length
											// and bytes, then track 3's. For example, length1 of 5
											// puts track 1 in bytes 4..8 and length2 at byte 9; if
											// that is 3, track 2 is bytes 10..12 and length3 sits
											// at byte 13.
											int length1 = data[3] & 0xFF;
											// A track whose length byte is 0 reaches the listener
											// as null rather than as an empty array.
											byte[] track1_data = null;
											if (length1 > 0) 
											{
												track1_data = new byte[length1];
												System.arraycopy(data, 4, track1_data,0, length1);
											}
											int length2 = data[4 + length1] & 0xFF;
											byte[] track2_data = null;
											if (length2 > 0) 
											{
												track2_data = new byte[length2];
												System.arraycopy(data, 5 + length1,track2_data, 0, length2);
											}
											int length3 = data[5 + length1 + length2] & 0xFF;
											byte[] track3_data = null;
											if (length3 > 0) 
											{
												track3_data = new byte[length3];
												System.arraycopy(data,6 + length1 + length2,track3_data, 0,length3);
											}
											if (zqswipereadersdk.this.listener != null) 
											{
												zqswipereadersdk.this.listener.onCardData(track1_data,track2_data,track3_data);
											}
										}
										else if (data[0] == 2 && data[1] == (byte) 0x08 && data[2] == 0x4e && data[3] == 0x01)
										{
											// Header 02 08 4e with byte 3 equal to 1 is reported
											// as a failed swipe, and no track data is delivered.
											if (zqswipereadersdk.this.listener != null) 
											{
												zqswipereadersdk.this.listener.onStatus(STATUS_ERROR_SWIPE, "Swipe error");
											}
										}
									}
									commandLock.unlock();
								}
							}
						}
					}
					// Cleared when the loop exits so UnInit can stop waiting.
					running = false;
				}
			});
			thread.start();
		}
	}
	
	/**
	 * 反初始化，停止监听
	 */
	public void UnInit()
	{
		// Waits in 10 ms steps for the poll thread to finish its current pass before tearing down;
		// if Init was never called, running is false and the wait is skipped.
		stopRequested = true;
		while (running) 
		{
			SystemClock.sleep(10);
		}
		close();
		if (listener != null) 
		{
			// STATUS_STOP is sent even when no device was ever opened.
			listener.onStatus(STATUS_STOP, "Stop listener");
		}
	}
	
	
	/**
	 * 初始化后清空缓存
	 * @return
	 */
	public int ClearBuffer()
	{
		// busy stops the poll thread from starting a new poll; sendCommand still waits on
		// commandLock if a poll is already in progress.
		busy = true;
		Log.v(logTag, String.format("ClearBuffer"));
		byte[] commandBuffer = {(byte) 0x02, 0x31, 0x03 };
		byte[] responeBuffer = new byte[4];
		int length = sendCommand(commandBuffer, responeBuffer, 4);
		busy = false;
		// Success needs a reply of at least 4 bytes with 'Y' at index 2; a short reply or any
		// other byte gives -99.
		if (length >= 4) 
		{
			if (responeBuffer[2] == 'Y') 
			{
				return 0;
			}
			else
			{
				return -99;
			}
		}
		return -99;
	}
	
	/**
	 * 修改设备刷卡声音输出状态
	 * @param enable	true:开启刷卡蜂鸣声.false:关闭刷卡蜂鸣声
	 * @return
	 */
	public int SetBeepEnable(boolean enable)
	{
		busy = true;
		Log.v(logTag, String.format("SetBeepEnable:%s", String.valueOf(enable)));
		byte[] commandBuffer = {(byte) 0x02, 0x35, 0x03 };
		// enable only swaps the command byte inside the same three-byte frame bounded by 0x02 and
		// 0x03.
		if (enable) 
		{
			commandBuffer[1] = 0x34;
		}
		byte[] responeBuffer = new byte[4];
		int length = sendCommand(commandBuffer, responeBuffer, 4);
		busy = false;
		if (length >= 4) 
		{
			// Same reply check as ClearBuffer: 'Y' at index 2 of a 4-byte reply returns 0, and
			// anything else returns -99.
			if (responeBuffer[2] == 'Y') 
			{
				return 0;
			}
			else
			{
				return -99;
			}
		}
		return -99;
	}
	
	/**
	 * 设置刷卡时卡片读取的Track数据记录
	 * @param trackmode：
     *  zqswipereadersdk.TRACK_23 = 0x00
     *  zqswipereadersdk.TRACK_1 = 0x01
     *  zqswipereadersdk.TRACK_2 = 0x02
     *  zqswipereadersdk.TRACK_3 = 0x03
     *  zqswipereadersdk.TRACK_12 = 0x04
     *  zqswipereadersdk.TRACK_13 = 0x05
     *  zqswipereadersdk.TRACK_123 = 0x06
	 * @return
	 */
	public int SetTrackData(byte trackmode)
	{
		Log.v(logTag, String.format("SetTrackData:%d", trackmode));
		// Only changes the local mode used by the poll loop, and nothing is sent to the device;
		// values outside 0..6 return -5 and leave the current mode unchanged.
		if (trackmode >= TRACK_23 && trackmode <= TRACK_123) 
		{
			trackMode = trackmode;
		}
		else
		{
			return -5;
		}
		return 0;
	}
	
	/**
	 * 修改卡片信息
	 * @param enable	true：有卡可读；false：有卡不可读
	 * @return
	 */
	public int SetCardEnable(boolean enable)
	{
		// Same busy and reply handling as SetBeepEnable, with its own pair of command bytes.
		busy = true;
		Log.v(logTag, String.format("SetCardEnable:%s", String.valueOf(enable)));
		byte[] commandBuffer = {(byte) 0x02, 0x33, 0x03 };
		if (enable) 
		{
			commandBuffer[1] = 0x32;
		}
		byte[] responeBuffer = new byte[4];
		int length = sendCommand(commandBuffer, responeBuffer, 4);
		busy = false;
		if (length >= 4) 
		{
			if (responeBuffer[2] == 'Y') 
			{
				return 0;
			}
			else
			{
				return -99;
			}
		}
		return -99;
	}
	
	/**
	 * 设置刷取特定Track数据格式
	 * @param trackFormat1
	 * @param trackFormat2
	 * @param trackFormat3
	 * @param trackFormat4
	 * @param trackFormat5
	 * @param trackFormat6
	 * @param trackFormat7
	 * @param trackFormat8
	 * @return
	 */
	public int SetTrackFormat(byte trackFormat1, byte trackFormat2,  byte trackFormat3, byte trackFormat4, byte trackFormat5, byte trackFormat6, byte trackFormat7, byte trackFormat8)
	{
		busy = true;
		Log.v(logTag, String.format("SetTrackFormat:%d,%d,%d,%d,%d,%d,%d,%d", trackFormat1, trackFormat2, trackFormat3, trackFormat4, trackFormat5, trackFormat6, trackFormat7, trackFormat8));
		// Ten-byte frame: header and command, then the eight format bytes in order at indexes
		// 2..9, then the 0x03 trailer.
		byte[] commandBuffer = {(byte) 0x02, 0x30, //报文头和命令
				0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,// 8 byte DATA
				(byte) 0x03 }; // 报文尾部
		commandBuffer[2] = trackFormat1;
		commandBuffer[3] = trackFormat2;
		commandBuffer[4] = trackFormat3;
		commandBuffer[5] = trackFormat4;
		commandBuffer[6] = trackFormat5;
		commandBuffer[7] = trackFormat6;
		commandBuffer[8] = trackFormat7;
		commandBuffer[9] = trackFormat8;

		byte[] responeBuffer = new byte[4];
		int length = sendCommand(commandBuffer, responeBuffer, 4);
		busy = false;
		if (length >= 4) 
		{
			if (responeBuffer[2] == 'Y') 
			{
				return 0;
			}
			else
			{
				return -99;
			}
		}
		return -99;
	}
	
	/**
	 * 更改刷卡为主动模式或被动模式
	 * 控制刷卡上位机指令（boolean类型）:true:被动模式；false:主动模式
	 * @return
	 */
	public int SetMode(boolean enable)
	{
		// true selects what the doc comment calls passive mode; openDevice sends true when
		// m_bAutoSetPassive is set.
		busy = true;
		byte[] commandBuffer = {(byte) 0x02, 0x07, 0x03 };
		if(enable)
			commandBuffer[1] = 0x06;
		byte[] responeBuffer = new byte[4];
		int length = sendCommand(commandBuffer, responeBuffer, 4);
		busy = false;
		if (length >= 4) 
		{
			if (responeBuffer[2] == 'Y') 
			{
				return 0;
			}
			else
			{
				return -99;
			}
		}
		return -99;
	}

	@Override
	public void finalize() 
	{
		// Closes the device and unregisters the receiver that the constructor registered.
		Log.v(logTag, "finialize");
		close();
		
		PrinterImageEncoder.getAppContext().unregisterReceiver(usbReceiver);
	}

	/**
	 * 获取设备序列号
	 * @return
	 */
	public String getVersion()
	{
		return serialNumber;
	}
	
	/**
	 * Forwards to openDevice; used by the poll thread and by the USB receiver.
	 */
	public static int openReader(zqswipereadersdk reader)
	{
		return reader.openDevice();
	}

	public final int close() 
	{
		// connected is cleared before taking the lock so the poll thread stops starting new polls;
		// the lock then waits for any exchange in progress before the handle and connection are
		// released.
		connected = false;
		commandLock.lock();
		
		// Each resource is released only if it is open, so close can be called repeatedly.
		if (handle > 0) 
		{
			welvania._close(handle);
			handle = 0;
		}
		
		if (connection != null) 
		{
			connection.releaseInterface(usbInterface);
			connection.close();
			connection = null;
		}
		commandLock.unlock();
		return 0;
	}

	public final int writeBulk(byte[] buffer) 
	{
		// Writes go only through the welvania handle, never through the USB connection; the method
		// returns -1 when the handle is not open.
		if (handle > 0) 
		{
			return welvania._write(handle, buffer);
		}
		else
		{
			return -1;
		}
	}

	public final int readBulk(byte[] buffer, int offset, int length) 
	{
	    // Returns 0 rather than an error when not open, which the poll loop treats like a timeout.
	    if (connection == null) 
	    {
	    	Log.v(logTag, "Connection is null");
	        return 0;
	    }
	    if (bulkEndpoint == null) 
	    {
	    	Log.v(logTag, "endpoint is null");
	        return 0;
	    }
	    try
	    {
	    	// 200 ms timeout; bulkTransfer's byte count or negative result is returned unchanged.
	    	return connection.bulkTransfer(bulkEndpoint, buffer, offset, length, 200);
		} 
	    catch (Exception e)
		{
			e.printStackTrace();
		}
	    return 0;
	}
	
	/**
	 * Sends one command and reads a single reply packet of up to 64 bytes under commandLock,
	 * returning the number of bytes copied, or -1 when nothing arrived.
	 */
	public final int sendCommand(byte[] commandBuffer, byte[] responseBuffer, int length)
	{
		byte[] buffer = new byte[64];

		long currentTimeMillis = System.currentTimeMillis();

		commandLock.lock();
		// Logs how long the caller waited for the lock, for example while a poll was reading
		// multi-packet card data.
		long costTimeMillis = System.currentTimeMillis() - currentTimeMillis;
		Log.v(logTag, String.format("%d ms", costTimeMillis));

		writeBulk(commandBuffer);
		int nread = readBulk(buffer, 0, 64);
		commandLock.unlock();
		
		if (nread > 0) 
		{
			// Copies the smallest of the requested length, the response buffer size, 64 and the
			// bytes read; with length 4, a 4-byte buffer and 2 bytes read, it returns 2 and the
			// callers treat that as failure.
			int copyLength = (length > responseBuffer.length ? responseBuffer.length: length);
			copyLength = (copyLength > buffer.length ? buffer.length: copyLength);
			copyLength = (copyLength > nread ? nread: copyLength);
			System.arraycopy(buffer, 0, responseBuffer, 0, copyLength);
			return copyLength;
		}
		return -1;
	}

	public final void registerUsbReceiver(Context context)
	{
		// Returns without registering when context is null; otherwise registration uses the
		// application context, not the one passed in.
		if(context == null)
			return;

		Log.v(logTag, String.format("RegisterUsbBroadcast"));
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		PrinterImageEncoder.getAppContext().registerReceiver(usbReceiver, filter);
	}
	
	public final int openDevice()
	{		
		UsbManager usbManager = (UsbManager) PrinterImageEncoder.getAppContext().getSystemService("usb");
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		if (deviceList != null) 
		{
			for (UsbDevice setdevice : deviceList.values()) 
			{
				// Matches on vendor id 0x5131 and product id 0x2007; without permission it only
				// requests it and leaves device unchanged, so the receiver's permission broadcast
				// opens the reader later.
				if (setdevice.getVendorId() == 0x5131 && setdevice.getProductId() == 0x2007) 
				{
					boolean hasPermission = usbManager.hasPermission(setdevice);
					Log.v(logTag, String.format("Permission:%s", hasPermission));
					if (!hasPermission) 
					{
						usbManager.requestPermission(setdevice,PendingIntent.getBroadcast(PrinterImageEncoder.getAppContext(), 0, new Intent(ACTION_USB_PERMISSION), 0));
					}
					else
					{
						device = setdevice;
					}
				}
			}
		}
		// device keeps any earlier value, so a device set by the receiver or by a previous open is
		// reused here.
		if (device == null) 
		{
			Log.v(logTag, String.format("Device is null"));
			if (listener != null) 
			{
				listener.onStatus(STATUS_OFFLINE, "Offline");
			}
			return -1;
		}
		Log.v(logTag, String.format("Interface count:%d", device.getInterfaceCount()));
		// Only interface 0 is used, and endpoint 0 is taken as the read endpoint unless the
		// direction check below swaps it.
		usbInterface = device.getInterface(0);
		Log.v(logTag, String.format("Endpoint count:%d", usbInterface.getEndpointCount()));
		Log.v(logTag, String.format("Class:%d,SubClass：%d,Protocol:%d", usbInterface.getInterfaceClass(), usbInterface.getInterfaceSubclass(),
				usbInterface.getInterfaceProtocol()));
		bulkEndpoint = usbInterface.getEndpoint(0);
		if (bulkEndpoint == null) 
		{
			Log.v(logTag, String.format("Endpoint0 is null"));
			if (listener != null) 
			{
				listener.onStatus(STATUS_ERROR, "Error");
			}
			return -1;
		}
		Log.v(logTag, String.format("MaxPacketSize:%d", bulkEndpoint.getMaxPacketSize()));
		if (usbInterface.getEndpointCount() > 1)
		{
			secondEndpoint = usbInterface.getEndpoint(1);
			if (secondEndpoint == null)
			{
				Log.v(logTag, String.format("endpoint1 is null"));
				if (listener != null) 
				{
					listener.onStatus(STATUS_ERROR, "Error");
				}
				return -1;
			}
			Log.v(logTag, String.format("MaxPacketSize:%d", secondEndpoint.getMaxPacketSize()));
			// the read endpoint must be the IN one
			if (bulkEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) 
			{
				bulkEndpoint = usbInterface.getEndpoint(1);
				secondEndpoint = usbInterface.getEndpoint(0);
			}
		}
		connection = usbManager.openDevice(device);
		if (connection != null) 
		{
			serialNumber = connection.getSerial();
			Log.v(logTag, String.format("Serial:%s", serialNumber));
			boolean success = connection.claimInterface(usbInterface, true);
			if (success) 
			{
				Log.v(logTag, String.format("Open Success"));
				// The welvania side is opened only after the USB interface is claimed; writes
				// depend on it, reads on the connection.
				welvania._open();
				handle = welvania._getHandle();
				// A handle above 0 means the welvania side is open. writeBulk sends only through it.
				if (handle > 0) 
				{
					if (listener != null) 
					{
						listener.onStatus(STATUS_ONLINE, "Normal");
					}

					// SetMode runs before connected is set, so the poll loop cannot interleave
					// with it.
					if(m_bAutoSetPassive)
						SetMode(true);//打开被动模式

					connected = true;
					return 0;
				}
				// No handle was obtained, so the claimed interface is released and STATUS_ERROR is
				// reported.
				connection.releaseInterface(usbInterface);
				connection.close();
				if (listener != null) 
				{
					listener.onStatus(STATUS_ERROR, "No permission");
				}
			} 
			else
			{
				if (listener != null) 
				{
					listener.onStatus(STATUS_ERROR, "Error");
				}
				Log.v(logTag, String.format("claimInterface failed"));
				connection.close();
			}
		} 
		else
		{
			if (listener != null) 
			{
				listener.onStatus(STATUS_ERROR, "Error");
			}
			Log.v(logTag, String.format("openDevice fail"));
		}
		// Every failure path ends here with connection cleared, so readBulk returns 0 until a
		// later open succeeds.
		connection = null;
		return -1;
	}
	
	/**
	 * Action name for the permission PendingIntent; the receiver filters on it.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	
	public BroadcastReceiver usbReceiver = new BroadcastReceiver() 
    {
		@Override
        public void onReceive(Context context, Intent intent)
		{
            String action = intent.getAction();
            Log.v(logTag, action);
            if (ACTION_USB_PERMISSION.equals(action))
            {
                synchronized (this) 
                {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Only a granted permission for the matching reader sets device and opens it;
                    // a denial is ignored.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    {
                        if ((usbDevice != null) && (usbDevice.getVendorId() == 0x5131) && (usbDevice.getProductId() == 0x2007))
                        {
                        	device = usbDevice;
                        	openReader(zqswipereadersdk.this);
                        }
                    }
                }
            } 
            else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) 
            {
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if ((usbDevice != null)	&& (usbDevice.getVendorId() == 0x5131)	&& (usbDevice.getProductId() == 0x2007))
                {
                    UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                    boolean hasPermission = usbManager.hasPermission(usbDevice);
                    // Without permission, opening waits for the permission broadcast handled
                    // above.
                    if (!hasPermission)
                    {
                        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
                                context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        usbManager.requestPermission(usbDevice, mPermissionIntent);
                        return;
                    } 

                    device = usbDevice;
                    openReader(zqswipereadersdk.this);
                }
            } 
            else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) 
            {
                UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                usbDevice.getVendorId();
                usbDevice.getProductId();
                // Detaching the matching reader closes everything and reports STATUS_OFFLINE; the
                // poll thread keeps running and resumes once connected becomes true again.
                if (usbDevice.getVendorId() == 0x5131 && usbDevice.getProductId() == 0x2007) 
                {
                	close();
                	if(listener != null)
                		listener.onStatus(STATUS_OFFLINE, "Offline");
                } 
            }
        }
    };

	/**
	 * The static methods from here on forward to instance members or fields of the given reader.
	 */
	public static int writeCommand(zqswipereadersdk reader,byte[] cmd) {
		return reader.writeBulk(cmd);
	}

	public static int readResponse(zqswipereadersdk reader,byte[] data, int offset, int count)
	{
		return reader.readBulk(data, offset, count);
	}

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setRunning(zqswipereadersdk reader,boolean isRunning) {
		return reader.running = isRunning;
	}

	public static UsbDevice setDevice(zqswipereadersdk reader,UsbDevice setdevice) {
		return reader.device = setdevice;
	}

	public static int closeReader(zqswipereadersdk reader) {
		return reader.close();
	}

	public static boolean isStopRequested(zqswipereadersdk reader) {
		return reader.stopRequested;
	}

	public static Lock getCommandLock() {
		return commandLock;
	}

	public static boolean isConnected(zqswipereadersdk reader) {
		return reader.connected;
	}

	public static boolean isBusy(zqswipereadersdk reader) {
		return reader.busy;
	}

	public static byte getTrackMode(zqswipereadersdk reader) {
		return reader.trackMode;
	}

	public static IOnSwipeReaderListener getListener(zqswipereadersdk reader) {
		return reader.listener;
	}

}
