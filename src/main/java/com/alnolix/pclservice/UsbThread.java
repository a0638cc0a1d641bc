/*
 * Runs a background thread that waits until a USB companion is activated and plugged in, opens its
 * serial port, and feeds each chunk read from the port into IpTxQueue, while write() sends
 * outgoing bytes to the same port. run() repeats this sequence: wait for an activated name,
 * findCompanion, connect, then read until mUsbConnected drops, until checkIdle reports idle. The
 * serial port is static and guarded by a read lock and a write lock. connect and
 * closeUsbSerialPort take both locks, read lock first, so the port cannot be swapped or closed
 * while a read or write is using it.
 */
package com.alnolix.pclservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.alnolix.pclutilities.PclLog;
import com.alnolix.pclutilities.PclUtilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

class UsbThread extends ComDriverThread {
	private PclUtilities.UsbCompanion mUsbCompanion = null;
	private UsbDeviceConnection mUsbDeviceConnection = null;
	private UsbManager mUsbManager;
	private boolean mUsbConnected;
	/**
	 * Static, so a port left open by an earlier instance is still visible to a new one, which
	 * closes it in the constructor.
	 */
	private static UsbSerialPort mUsbSerialPort;
	/**
	 * Separate locks let write() proceed while the reader holds the read lock during its 100 ms
	 * read; code needing both always takes the read lock before the write lock.
	 */
	private static final Object mUsbSerialPortWriteLock = new Object();		
	private static final Object mUsbSerialPortReadLock = new Object();

	@TargetApi(12)
	public UsbThread(BluetoothService bluetoothService) {
		super(bluetoothService);
		mUsbManager = (UsbManager) bluetoothService.getSystemService(Context.USB_SERVICE);
		if (mUsbSerialPort != null) {
			try {
				mUsbSerialPort.close();
				
			} catch (IOException e) {
				Log.e("PCLSERVICELIB_2.18.00", Log.getStackTraceString(e));
			}			
			mUsbSerialPort = null;
		}
	}

	@Override
	public void close() {
		closeUsbSerialPort();
	}
	
	/**
	 * Returns true only when the device exists, permission is granted, openDevice and
	 * getUsbSerialPort both return non-null, and open succeeds; only that path sets mUsbConnected.
	 * If open fails, the device is closed again.
	 */
	private boolean connect() {
		mUsbConnected = false;
		UsbDevice mUsbDevice = null;
		if (mUsbCompanion != null) {
			mUsbDevice = mUsbCompanion.getUsbDevice();
		}
		if (mUsbDevice != null) {
			PclLog.d("PCLSERVICELIB_2.18.00", "UsbThread: connect to " + mUsbCompanion.getName());
			if (mUsbManager.hasPermission(mUsbDevice)) {
				mUsbDeviceConnection = mUsbCompanion.openDevice();
				if (mUsbDeviceConnection != null) {
					synchronized (mUsbSerialPortReadLock) {
						synchronized (mUsbSerialPortWriteLock) {
							mUsbSerialPort = mUsbCompanion.getUsbSerialPort();
							if (mUsbSerialPort != null) {
								try {
									mUsbSerialPort.open(mUsbDeviceConnection);
								} catch (IOException e) {
									if (mUsbCompanion != null)
										mUsbCompanion.closeDevice();
									return false;
								}
								mUsbConnected = true;
								return true;
							}
							else {
								PclLog.e("PCLSERVICELIB_2.18.00", "UsbThread: connect getUsbSerialPort returns null!");
							}
						}
					}
				}
				else {
					PclLog.e("PCLSERVICELIB_2.18.00", "UsbThread: connect openDevice returns null!");
				}
			}
			else {
				PclLog.e("PCLSERVICELIB_2.18.00", "UsbThread: connect hasPermission returns false!");
			}
		}
		else {
			PclLog.e("PCLSERVICELIB_2.18.00", "UsbThread: connect device is null!");
		}
		return false;
	}
	
	/**
	 * Keeps the first companion in the set whose isActivated() is true; with a null set or no
	 * activated entry it returns false and leaves mUsbCompanion unchanged.
	 */
	boolean findCompanion() throws InterruptedException {
		Set<PclUtilities.UsbCompanion> tomFlash = bluetoothService.mPclUtil.getUsbCompanions();
		checkIdle();
		if (tomFlash != null) {
			Iterator<PclUtilities.UsbCompanion> iterator = tomFlash.iterator();
			while (iterator.hasNext()) {
				PclUtilities.UsbCompanion comp = iterator.next();
				if (comp.isActivated()) {
					mUsbCompanion = comp;
					return true;
				}
			}
	    }
		return false;
	}

	@Override
	public void run() {
		PclLog.d("PCLSERVICELIB_2.18.00", "UsbThread: Started");
		try {
			while (!checkIdle()) {
				String name = null;
				// Polls once a second so an idle request ends the wait within about a second.
				while ((name = bluetoothService.mPclUtil.getActivatedCompanion()) == null && !checkIdle() )
					Thread.sleep(1000);
				
				PclLog.i("PCLSERVICELIB_2.18.00", "UsbThread: Activated companion = " + name);
				
				while (!findCompanion() && !checkIdle()) {
					Thread.sleep(1000);
				}
				
				PclLog.i("PCLSERVICELIB_2.18.00", "UsbThread: Activated companion is plugged!");
				
				if (connect() || checkIdle()) {										
					manageConnectedSocket();
		
					int read = 0;
					byte[] data = new byte[8192];
					
					// Each pass waits up to 100 ms for data; read stays -1 when the port is null
					// or the read throws.
					while (!checkInterruption() && mUsbConnected) {
						Arrays.fill(data, (byte) 0);
						synchronized (mUsbSerialPortReadLock) {
							read = -1;
							if (mUsbSerialPort != null) {
								try {
									read = mUsbSerialPort.read(data, 100);
								}
								catch (IOException ioe) {
									PclLog.d("PCLSERVICELIB_2.18.00", "UsbThread: read IOException (serial port closed)");
								}
							}
						}
						// closeUsbSerialPort clears mUsbConnected, so this pass is the last one of
						// the read loop.
						if (read == -1 || checkInterruption()) {
							closeUsbSerialPort();
							manageDisconnectedSocket();
						}
						else if (read > 0) {
							// Only the bytes actually read are queued; with read = 12, a new
							// 12-byte array goes to IpTxQueue and data is reused for the next
							// read.
							byte reply[] = Arrays.copyOf(data, read);
							IpTxQueue.put(reply);
						}
					}
					
					PclLog.w("PCLSERVICELIB_2.18.00", "UsbThread: After Running && Connected");
					manageDisconnectedSocket();
					
					PclUtilities.UsbCompanion companion = mUsbCompanion;
					if (companion != null) {
						companion.closeDevice();
					}
				}
				else {
					PclLog.e("PCLSERVICELIB_2.18.00", "UsbThread: connect failed!");
					Thread.sleep(1000);
				}
			} // while (!checkIdle())
		}
		// also catch sleep termination exception
		catch (InterruptedException e) {
			PclLog.i("PCLSERVICELIB_2.18.00", Log.getStackTraceString(e));
		}
		finally {
			
			// Runs on every exit from run(), including an interrupt during sleep, so the port and
			// device are always released.
			closeUsbSerialPort();
			
			if (mUsbCompanion != null) {
				mUsbCompanion.closeDevice();
			}
			manageDisconnectedSocket();
			PclLog.d("PCLSERVICELIB_2.18.00", "UsbThread: Ended");
		}
	}

	@Override
	public void write(byte[] buffer) throws InterruptedException {
		synchronized (mUsbSerialPortWriteLock) {
			if (mUsbSerialPort != null) {
				int sz_written = 0;
				// Each pass sends only the unsent tail: for a 20-byte buffer where the first write
				// returns 8, the next pass sends the 12 bytes from index 8. The loop also stops on
				// an IOException or an interruption.
				do {
					try {
						// only send the part not written yet
						byte[] remaining = Arrays.copyOfRange(buffer, sz_written, buffer.length);
						int actualWritten = mUsbSerialPort.write(remaining, 100);
						sz_written += actualWritten;
					} catch (IOException e) {
						PclLog.w("PCLSERVICELIB_2.18.00", "UsbThread: write IOException (stream closed)");
						break;
					}
				} while (!checkInterruption() && sz_written < buffer.length);
			}
		}
	}

	@Override
	void cancel() {
		super.cancel();
		closeUsbSerialPort();		
		// Interrupting wakes run() from Thread.sleep; the resulting InterruptedException is caught
		// there and leads to the finally cleanup.
		interrupt();
	}
	
	void closeUsbSerialPort() {
		PclLog.w("PCLSERVICELIB_2.18.00", "UsbThread: closeUsbSerialPort");
		// Cleared before taking the locks, so the read loop's condition fails on its next check.
		mUsbConnected = false;
		synchronized (mUsbSerialPortReadLock) {
			synchronized (mUsbSerialPortWriteLock) {
				if (mUsbSerialPort != null) {
					try {
						mUsbSerialPort.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mUsbSerialPort = null;
				}
			}
		}
		
		if (mUsbDeviceConnection != null) {
			mUsbDeviceConnection.close();
		}
	}
	
	/**
	 * Acts only when the detached device equals the current companion's device; clearing
	 * mUsbCompanion forces run() to find a companion again.
	 */
	synchronized public void onUsbDeviceDetached(UsbDevice usbDevice) {
		if (usbDevice != null) {
			PclLog.w("PCLSERVICELIB_2.18.00", "UsbThread: Device detached\n" + usbDevice);
			if (mUsbCompanion != null && usbDevice.equals(mUsbCompanion.getUsbDevice())) {
				closeUsbSerialPort();
				mUsbCompanion.closeDevice();
				mUsbCompanion = null;
			}
		}
	}
}
