/*
 * Connects to a BLE device through a BLEGattService, checks connection parameters before
 * connecting, and moves data over it with write and read. connect builds and starts a new service,
 * waits for it on its monitor, then connects on the given channel and sets status 1 on success.
 * disconnect and disconnected set status back to 0, and disconnected also drops the service, so
 * later writes and reads return 0. Each outcome is reported through setError and setStatus. write,
 * disconnect and disconnected share _lock, while read runs without it.
 */
package com.solralio.platform.connection;

import android.content.Context;

import com.solralio.platform.LogLevel;
import com.solralio.platform.connection.ble.BLEGattService;
import com.solralio.platform.logger.Logger;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BLEConnection extends BTConnection {

    // UUIDs for the Transfer Service and Characteristic used over BLE
    final static String TRANSFER_SERVICE_UUID = "E20A39F4-73F5-4BC4-A12F-17D1AD07A961";
    final static String TRANSFER_CHARACTERISTIC_UUID = "08590F7E-DB05-467E-8757-72F6FAEB13D4";

    protected BLEGattService mService;

    /* Guards writes and status changes */
    protected Lock _lock = new ReentrantLock();

    public BLEConnection(long cppPointer) {
        super(cppPointer);
    }

    public BLEConnection(Context context) {
        super(context);
    }

    @Override
    public boolean validateConnectionParams(HashMap<String, String> connectionParams) {
        Logger.log(LogLevel.LOG_DEBUG, "BLEConnection validateConnectionParams()");

        String nameOrAddress = connectionParams.get("DEVICE_ADDRESS_KEY");
        if (null == nameOrAddress) {
            Logger.log(LogLevel.LOG_ERROR, "No bluetooth name or MAC address provided to connection parameters.");
            this.setError(ConnectionError.CE_INVALID_PARAMETER);
            return false;
        }

        // Service and characteristic UUIDs are only checked when the channel is not "2"
        String channel = connectionParams.get("channel");
        // Example: channel "2" skips every UUID check, so only DEVICE_ADDRESS_KEY is required; a
        // null channel or "1" also requires serviceUUID and the keys "2" to "5". The checks stop
        // at the first missing key, setting CE_INVALID_PARAMETER and returning false.
        if (channel == null || !channel.equalsIgnoreCase("2")) {
            String serviceUUID = connectionParams.get("serviceUUID");
            if (null == serviceUUID) {
                Logger.log(LogLevel.LOG_ERROR, "No service UUID provided to connection parameters.");
                this.setError(ConnectionError.CE_INVALID_PARAMETER);
                return false;
            }

            String channel2 = connectionParams.get("2");
            if (null == channel2) {
                Logger.log(LogLevel.LOG_ERROR, "No characteristic UUID for channel 2 provided in connection parameters.");
                this.setError(ConnectionError.CE_INVALID_PARAMETER);
                return false;
            }

            String channel3 = connectionParams.get("3");
            if (null == channel3) {
                Logger.log(LogLevel.LOG_ERROR, "No characteristic UUID for channel 3 provided in connection parameters.");
                this.setError(ConnectionError.CE_INVALID_PARAMETER);
                return false;
            }

            String channel4 = connectionParams.get("4");
            if (null == channel4) {
                Logger.log(LogLevel.LOG_ERROR, "No characteristic UUID for channel 4 provided in connection parameters.");
                this.setError(ConnectionError.CE_INVALID_PARAMETER);
                return false;
            }

            String channel5 = connectionParams.get("5");
            if (null == channel5) {
                Logger.log(LogLevel.LOG_ERROR, "No characteristic UUID for channel 5 provided in connection parameters.");
                this.setError(ConnectionError.CE_INVALID_PARAMETER);
                return false;
            }
        }

        Logger.log(LogLevel.LOG_INFO, "BLEConnection connection parameters are valid.");

        this.setError(ConnectionError.CE_SUCCESS);

        return true;
    }

    @Override
    public boolean connect(HashMap<String, String> connectionParams, int channel) {
        Logger.log(LogLevel.LOG_DEBUG, "BLEConnection connect()");

        String devNameOrAddr = connectionParams.get("DEVICE_ADDRESS_KEY");

        //Start the BLEGattService
        this.mService = new BLEGattService(connectionParams);
        this.mService.setBLEConnection(this);

        // The wait needs the service's monitor, so the service is expected to notify on it once
        // started. If no notify comes, the wait returns after at most 2000 ms and connect goes on
        // anyway; an interrupt is only logged.
        synchronized (this.mService) {
            this.mService.start();

            try {
                this.mService.wait(2000);
            } catch (InterruptedException e) {
                Logger.log(LogLevel.LOG_ERROR,"BLEConnection failed to wait for the BLEGattService to start.");
            }
        }

        this.mService.connect(channel);

        // Status 1 is set only here; a failed connect reports CE_DEVICE_NOT_FOUND but leaves the
        // status as it was.
        if(this.mService.isConnected()) {
            Logger.log(LogLevel.LOG_TRACE, "Connected to " + devNameOrAddr);
            setError(ConnectionError.CE_SUCCESS);
            setStatus(1);
            return true;
        }

        Logger.log(LogLevel.LOG_ERROR, "Failed to connect after iterating all bonded devices, please check your DisplayNameSubStr or Address and make sure it matches a bonded device.");
        this.setError(ConnectionError.CE_DEVICE_NOT_FOUND);
        return false;
    }

    @Override
    public void disconnect() {
        Logger.log(LogLevel.LOG_TRACE, "BLEConnection.disconnect()");

        this._lock.lock();
        try {
            setError(ConnectionError.CE_SUCCESS);

            // With no service, disconnecting counts as success and status drops to 0. A failed
            // service disconnect keeps the current status and reports that error instead.
            ConnectionError disconnectError = mService == null ? ConnectionError.CE_SUCCESS : mService.disconnect();
            if(disconnectError == ConnectionError.CE_SUCCESS) {
                setStatus(0);
            } else {
                setError(disconnectError);
            }
        } finally {
            this._lock.unlock();
        }
    }

    /**
     * Holding the lock keeps this from running in the middle of a write or disconnect. After it,
     * write and read return 0 until connect creates a new service.
     */
    public void disconnected() {
        Logger.log(LogLevel.LOG_TRACE, "BLEConnection.disconnected()");
        this._lock.lock();

        setStatus(0);
        this.mService = null;
        this._lock.unlock();
    }

    @Override
    public int write(byte[] data) {
        this._lock.lock();

        int numBytesWritten;
        try {
            Logger.log(LogLevel.LOG_TRACE, "BLEConnection.write()");

            int numBytesToWrite = data.length;

            numBytesWritten = this.mService == null ? 0 : this.mService.write(data);

            // A partial write counts as a timeout: with 20 bytes requested and 12 written,
            // CE_TIMEOUT is set and 12 is returned. An empty array gives 0 == 0 and so CE_SUCCESS,
            // even with no service.
            if(numBytesWritten == numBytesToWrite) {
                this.setError(ConnectionError.CE_SUCCESS);
            } else {
                this.setError(ConnectionError.CE_TIMEOUT);
            }
        } finally {
            this._lock.unlock();
        }

        return numBytesWritten;
    }

    @Override
    public int read(byte[] buf, int size) {

        int bytesCopied;

        Logger.log(LogLevel.LOG_TRACE, "BLEConnection.read()");

        // mService is copied to a local because read takes no lock, and disconnected can set the
        // field to null between the null check and the call.
        BLEGattService service = this.mService;
        bytesCopied = service == null ? 0 : service.read(buf, size);

        // Zero bytes, including the no-service case, is reported as a timeout. Any non-zero count
        // is success, even if it is less than size.
        if (bytesCopied != 0) {
            this.setError(ConnectionError.CE_SUCCESS);
        } else {
            Logger.log(LogLevel.LOG_ERROR, "BLEConnection.read() timed out");
            this.setError(ConnectionError.CE_TIMEOUT);
        }

        return bytesCopied;
    }
}
