/*
 * Printer transport over USB using the posprinter library. Open takes the first USB device found,
 * then creates or reuses the library connection. It connects with a callback and waits up to 500
 * ms on a local lock for that callback to set mConnected. The callback resets the attempt counter
 * on success and tells the listener about failure or loss. Reads copy a synchronous library read
 * into the caller's buffer. ExceedConnectionAttemptCount lets callers stop after ten attempts or
 * when no device is present.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import android.util.Log;

import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import net.posprinter.IDeviceConnection;
import net.posprinter.POSConnect;

import java.util.List;

public class PrinterConnectionUSB implements PrinterConnection
{
	private Listener 		mListener;
	private IDeviceConnection mConnection = null;
	/**
	 * Written by the connect callback and by Close; Open returns it after its wait.
	 */
	private boolean			mConnected = false;

	// Used to interrupt and prevent infinite unsuccessful open port attempts
	private int mConnectionAttempt = 0;
	/**
	 * Open increments mConnectionAttempt before each connect and a success callback resets it to
	 * 0, so this limit counts consecutive attempts without success.
	 */
	private int	MAX_CONNECTION_ATTEMPTS = 10;
	/**
	 * Device count seen by the most recent Open; zero makes ExceedConnectionAttemptCount true at
	 * once.
	 */
	private int mDeviceCount = 0;

	public PrinterConnectionUSB(Listener listener)
	{
		mListener = listener;

		// Initializes the library with the app context before Open lists or creates devices.
		POSConnect.init(GlobalContextHelper.getContext());
	}

    @Override
    public boolean Open() {
        // When already connected, no new attempt is made and the attempt counter does not move.
        if (mConnected) {
            return true;
        }
        List<String> devices = POSConnect.getUsbDevices(GlobalContextHelper.getContext());
        String printerName = null;
        mDeviceCount = devices.size();
        // With no device, printerName stays null, but the connect call below still runs and still
        // counts as an attempt.
        if (mDeviceCount > 0) {
            printerName = POSConnect.getUsbDevices(GlobalContextHelper.getContext()).get(0);
        }
        // Local monitor that the callback notifies, so the wait below can end before its 500 ms
        // limit.
        final Object lock = new Object();
        try {
			// An existing connection is closed and reused for the new connect rather than
			// replaced.
			if (mConnection != null) {
				mConnection.close();
			} else {
				// 1 = USB device type
				mConnection = POSConnect.createDevice(1);
			}
            Log.d("USB Printer", "USB path: " + printerName + "  devices count: " + mDeviceCount);
            // Counted before connecting, so an attempt that never gets a callback still counts
            // toward the limit.
            mConnectionAttempt++;
            mConnection.connect(printerName, (code, msg) -> {
                Log.d("USB Printer", "Code: " + code + " message: " + msg);
                // Any other code leaves mConnected unchanged and does not wake the waiting thread.
                switch (code) {
                    // connected
                    case 1:
                        synchronized (lock) {
                            mConnected = true;
							lock.notify();
                        }
						mConnectionAttempt = 0;
                        break;
					// connection failed or lost
					case 2:
					case 3:
					case 4:
					case 6:
						synchronized (lock) {
							mConnected = false;
							lock.notify();
						}
						if (mListener != null) {
							mListener.onDisconnect();
						}
						break;
                }
            });
			synchronized (lock) {
				// After the wait, Open returns mConnected as it stands: false unless success has
				// been reported by then. A success that arrives later still sets the flag for
				// IsConnected.
				lock.wait(500);
			}
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		return mConnected;
    }

	@Override
	public boolean IsConnected()
	{
		return mConnected;
	}

	@Override
	public void Close()
	{
		if (mConnection != null) {
			mConnection.close();
		}
		mConnected = false;
    }

	@Override
	public boolean ExceedConnectionAttemptCount()
	{
		// True after ten consecutive attempts without success, or when the last Open found no USB
		// device.
		return mConnectionAttempt >= MAX_CONNECTION_ATTEMPTS || mDeviceCount == 0;
	}

	// SENDING

	@Override
    public void SendData(byte[] data) {
        if (mConnection != null) {
            mConnection.sendData(data);
        }
    }

	@Override
	public int ReceiveWithTimeout(byte[] data, int timeout_ms) {
        if (mConnection != null) {
            // Example: a 20-byte reply read into a 16-byte buffer copies 16 bytes and returns 16;
            // the other 4 are dropped.
            byte[] response =  mConnection.readSync(timeout_ms);
			int length = response.length;
			for (int i = 0; i < Math.min(data.length, length); i++) {
				data[i] = response[i];
			}
            return Math.min(data.length, length);
        }
		return 0;
	}

	@Override
	public int ReceiveWithTimeout(byte[] data, int timeout_ms, byte read_until_byte) {
		int actual = ReceiveWithTimeout(data, timeout_ms);

		// The terminator is left out of the count only when it is the last copied byte; an earlier
		// one stays in the data and is counted.
		if ((actual > 0) && data[actual-1] == read_until_byte)
		{
			return actual -1;
		}
		return actual;
	}

	@Override
	public void ClearReceiveBuffer() {
	}

	@Override
	public long GetSpeedBytesPerSecond() {
		// A fixed 4096 bytes per second, not measured from the device.
		return 4 * 1024;
	}
}
