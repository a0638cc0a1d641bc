package com.belvinia.ecroandroid.peripherals.ports;

import android.util.Log;

import com.belvinia.androidlib.Communications.ports.SerialPort;
import com.belvinia.androidlib.Communications.ports.SerialPortInterface;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

import java.io.IOException;

/**
 * Lazily opened wrapper around one serial device. The port is created on the first send or
 * receive. After any I/O error it is dropped, so the next SendData or ReceiveData reopens it.
 * Every public I/O call is synchronized on this instance.
 */
public class SerialPortEsc {
	String mDevice;
	SerialPortConfig mConfig;
	int mFlags;
	private SerialPortInterface mSerialPort;
    final String TAG = "SerialPortEsc";

    /**
	 * Instantiate a new serial port instance
	 * @param device Path to the serial device
	 * @param config SerialPortConfig instance, describing the port settings
	 * @param flags bitmask flags. for instance: O_RDWR, O_RDONLY, O_WRONLY, O_NOCTTY, O_NONBLOCK
	 */
	public SerialPortEsc(final String device, final SerialPortConfig config, final int flags) {
		// Null means closed. Every transfer checks it, and open() leaves it null on failure.
		mSerialPort = null;
		mDevice = device;
		mConfig = config;
		mFlags = flags;
	}
	
	public SerialPortConfig getConfig() {
		return mConfig;
	}

	/**
	 * Sends data to the device connected on the serial port
	 * @param data Byte array containing the data to be sent
	 */
	public synchronized void SendData(byte[] data) {
		// Open the serial port if needed
		if (mSerialPort == null) {
			open();
		}

		// open() may have failed and left the port null, in which case the data is dropped without
		// error.
		if(mSerialPort != null) {
			try {
				// Send the data
				mSerialPort.write(data);
			} catch (IOException e) {
				Log.e(TAG, "SendData port close " + e.getMessage());

				// Close the serial port, to force a reopen at the next call 
				_close();
			}
		}
	}

	/**
	 * Receives data from the serial port
	 * @param data Initialized array, to be filled with the receiving data
	 * @return Number of bytes read
	 */
	public synchronized int ReceiveData(byte[] data) {
		int dataSize = 0;
		int bufferSize = 0;
		
		// Open the serial por if needed
		if (mSerialPort == null) {
			open();
		}

		// The loop ends at the first read returning 0 or less, so a reply split by a pause can
		// come back partial.
		if(mSerialPort != null) {
			// Receive the data chunk by chunk until nothing more arrives or data is full
			do {
				// A zero-length data array returns 0 without any read.
				if (dataSize >= data.length) {
					break;
				}
				// Sized to the space left so a chunk never overflows data; e.g. data of 10 bytes
				// with 4 filled reads at most 6.
				byte[] buffer = new byte[data.length - dataSize];
				try {
					bufferSize = mSerialPort.read(buffer);

					if (bufferSize > 0) {
						// Concatenate the buffers into data
						for (int i = 0; i < bufferSize; i++) {
							data[dataSize++] = buffer[i];
						}
					}
				} catch (IOException e) {
					Log.e(TAG, "ReceiveData port close " + e.getMessage());

					// Close the serial port, to force a reopen at the next call
					_close();

					// Bytes already copied are still reported even though the port is now closed.
					return dataSize;
				}
				
			} while ((bufferSize > 0) && (dataSize < data.length));
		}
		
		return dataSize;
	}	
	
	/**
	 * Only drains a port that is already open; it never opens one.
	 */
	public synchronized void ClearReceiveBuffer() {
		if (mSerialPort != null) {
			try {
				byte[] dump = new byte[64];

				// Read until the port reports no more data, at most 100 times
				for (int cnt = 0; cnt < 100; cnt++) {
					// Stops at the first empty read. A port that keeps delivering data is read at
					// most 100 times (up to 6400 bytes with this 64-byte buffer) before the error
					// is logged.
					if (mSerialPort.read(dump) == 0) {
						return;
					}
				}
				Log.e("PrinterEsc.java", "Garbage from printer constantly received");
			} catch (IOException e) {
				Log.e(TAG, "ClearReceiveBuffer port close " + e.getMessage());

				// Close the serial port, to force a reopen at the next call
				_close();
			}
		}
	}

	/**
	 * Receives data from the serial port with a specified timeout
	 * @param data Initialized array, to be filled with the receiving data
	 * @param timeout Timeout in milliseconds
	 * @return Number of bytes read
	 */
	public synchronized int ReceiveWithTimeout(byte[] data, final int timeout) {
		int dataSize = 0;
		int bufferSize = 0;
		// The deadline is checked only after each read, so at least one read always happens and
		// the call may overrun timeout by one read's duration.
		long timeoutTime = System.currentTimeMillis() + timeout;
		
		// Unlike ReceiveData, the timed reads never open the port; with no open port they return 0
		// at once.
		if(mSerialPort == null) return 0;
			
		do {
			if (dataSize >= data.length) {
				break;
			}
			byte[] buffer = new byte[data.length - dataSize];
			try {
				bufferSize = mSerialPort.read(buffer);

				if (bufferSize > 0) {
					// Concatenate the buffers into data
					for (int i = 0; i < bufferSize; i++) {
						data[dataSize++] = buffer[i];
					}
				}
			} catch (IOException e) {
				Log.e(TAG, "ReceiveWithTimeout 1 port close " + e.getMessage());

				_close();//We stop doing further reads.
				return dataSize;
			}
		} while ((System.currentTimeMillis() < timeoutTime) && (dataSize < data.length));

		return dataSize;
	}

	/**
	 * Receives data from the serial port with a specified timeout
	 * @param data Initialized array, to be filled with the receiving data
	 * @param timeout Timeout in milliseconds
	 * @param exiton Byte value to exit the receive process
	 * @return Number of bytes read
	 */
	public synchronized int ReceiveWithTimeout(byte[] data, final int timeout, final byte exiton) {
		int dataSize = 0;
		int bufferSize = 0;
		long timeoutTime = System.currentTimeMillis() + timeout;
		
		if(mSerialPort == null) return 0;
			
		// Receive the data as byte by byte
		do {
			if (dataSize >= data.length) {
				break;
			}
			// One byte per read so the loop can stop right after exiton; the exit byte itself is
			// stored and counted.
			byte[] buffer = new byte[1];
			try {
				bufferSize = mSerialPort.read(buffer);

				if (bufferSize == 1) {
					// Concatenate the buffers into data
					data[dataSize++] = buffer[0];
					if (buffer[0] == exiton) {
						break;
					}
				}
			} catch (IOException e) {
				Log.e(TAG, "ReceiveWithTimeout 2 port close " + e.getMessage());

				_close();//We stop doing further reads.
				return dataSize;
			}
		} while ((System.currentTimeMillis() < timeoutTime) && (dataSize < data.length));

		return dataSize;
	}

	/**
	 * Opens the serial port for transactions
	 */
	private synchronized void open() {
		// Open the port, if needed
		if (mSerialPort == null) {
			try {
				// For USB devices mDevice is not passed on; SerialPortUsb picks its device itself.
				if(DeviceSpecificsHelper.IsDeviceUSB(mDevice)) {
					// Create a new SerialPortUsb instance
					mSerialPort = new SerialPortUsb(
							mConfig.baudRate.getValue(), 
							mConfig.dataBits.getValue(), 
							mConfig.parity.getValue(), 
							mConfig.stopBits.getValue(),
							mConfig.flowControl.getValue(),
							mFlags);
				} else {
					// Create a new SerialPort instance
					mSerialPort = new SerialPort(
							mDevice, 
							mConfig.baudRate.getValue(), 
							mConfig.dataBits.getValue(), 
							mConfig.parity.getValue(), 
							mConfig.stopBits.getValue(),
							mConfig.flowControl.getValue(),
							mFlags);
				}
				// Open the serial port for transactions
				mSerialPort.open();
			} catch (SecurityException se) {
				// On a security or I/O failure the port stays null, so callers skip the transfer
				// and a later call tries again.
				mSerialPort = null;
			} catch (IOException ie) {
				mSerialPort = null;
			}
		}
	}

	public synchronized void close() {
		// Close the port, if needed
		_close();
	}
	
	/**
	 * Not synchronized itself; it is only called from synchronized methods, which already hold the
	 * lock.
	 */
	private void _close() {
		// Close the port, if needed
		if (mSerialPort != null) {
			mSerialPort.close();
			mSerialPort = null;
		}
	}
	

}
