package com.solralio.platform.connection;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solralio.payment_sdk.ConnectionStatus;
import com.solralio.payment_sdk.PaymentSdkBase;
import com.solralio.platform.LogLevel;
import com.solralio.platform.connection.ble.StateObject;
import com.solralio.platform.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BTConnection extends AndroidConnection<BluetoothDevice>
{
    private static final String TAG = "BTConnection";

    // UUID used for identification of device in service discover record
    private static final String BT_UUID = "00001101-0000-1000-8000-00805f9b34fb";

    // Used to generate Bluetooth socket service name. Must be < 64 bytes
    private static final String BT_SOCKET_SERVICE_NAME = "BluetoothInsecure";

    protected Lock _lock = new ReentrantLock();// Guards the socket, server socket and streams

    protected BluetoothSocket _socket;
    protected BluetoothServerSocket _serverSocket;
    private Context mContext;
    private ConnectionMonitor mConnectionMonitor;
    private BluetoothSetupListener mSetupListener;

    protected InputStream _inputStream;
    protected OutputStream _outputStream;

    public BTConnection(long pfHandle)
    {
        super(pfHandle);
    }


    /**
     * The no-argument superclass constructor runs here. mContext is kept for later receiver
     * unregistering.
     */
    public BTConnection(Context context) {
        mContext = context;
    }




    /**
     * With no adapter, the fragment's own onActivityResult gets RESULT_CANCELED, so the caller
     * sees the same path as a declined request. When the adapter is already enabled, the fragment
     * gets no callback at all.
     */
    public void requestPermission(@NonNull Fragment fragment, int requestCode)
    {
        Logger.log(LogLevel.LOG_DEBUG, "requestPermission");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            // If no adapter was found, respond to caller with no permission
            fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
        else {
            // If the BT adapter is not enabled, request its enablement with the caller
            if (!adapter.isEnabled()) {
                fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        requestCode);
            }
        }
    }
    /**
     * The parameter hides the mContext field, and the field is left unchanged.
     */
    @Override
    public boolean isActive(@NonNull Context mContext)
    {
        return hasPermission(mContext) && BluetoothAdapter.getDefaultAdapter() != null &&
                BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Synchronized with cancelDiscovery so the listener field is created and cleared under one
     * monitor. Without permission, the caller gets an empty status set and a null device. The
     * context is kept so cancelDiscovery unregisters from the same context it registered on.
     */
    @Override
    public synchronized void discover(@NonNull Context mContext, @NonNull Callback<BluetoothDevice> callback)
    {
        Logger.log(LogLevel.LOG_DEBUG, "discover");
        super.discover(mContext, callback);
        if (!hasPermission(mContext)) {
            callback.connectionChanged(EnumSet.noneOf(ConnectionStatus.class), null);
        }
        else {
            if (mSetupListener == null) {
                mSetupListener = new BluetoothSetupListener();
            }
            this.mContext = mContext;
            mSetupListener.register(mContext);

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // Already-bonded devices are reported before any scan results arrive through
                // ACTION_FOUND.
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    // Notify the caller of any already-bonded devices.
                    notifyDeviceFound(device);
                }

                // Start discovering for any other devices in range
                if (!adapter.isDiscovering()) {
                    adapter.startDiscovery();
                }
            }
            else {
                Logger.log(LogLevel.LOG_WARN, "Unable to locate a bluetooth adapter for discovery.");
            }
        }
    }

    /**
     * Clearing mSetupListener makes the next discover() build and register a fresh listener. It is
     * skipped when discover() never registered one.
     */
    @Override
    public synchronized void cancelDiscovery()
    {
        Logger.log(LogLevel.LOG_DEBUG, "cancelDiscovery");
        if (mSetupListener != null) {
            // Unregister the discovery receiver.
            mSetupListener.unregister(mContext);
            mSetupListener = null;
        }

        // If we have an active adapter, stop device discovery.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }



    /**
     * Generate a Bluetooth device based on the device address and attempt to connect
     *
     * @param  address_string  BT Device address as string
     */
    public void selectDevice(@NonNull String address_string)
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            BluetoothDevice device = adapter.getRemoteDevice(address_string);
            if (device != null) {
                selectDevice(device);
            }
            else {
                Logger.log(LogLevel.LOG_ERROR, "Unable to load device with address " + address_string);
            }
        }
        else {
            Logger.log(LogLevel.LOG_ERROR, "Unable to get bluetooth adapter for device " +
                    address_string);
        }
    }

    /**
     * The device is recorded before the bond check so bond-state broadcasts can match it as the
     * selection. CONNECTED here means only that the device is bonded. The socket is opened later
     * by connect(). A device still bonding is picked up again when ACTION_BOND_STATE_CHANGED
     * reports BOND_BONDED. A false from createBond means no bond request was started.
     */
    @Override
    public void selectDevice(@NonNull BluetoothDevice device)
    {
        Logger.log(LogLevel.LOG_DEBUG, "Selecting device " + describeDevice(device));
        setDevice(device);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            // Stop discovery
            cancelDiscovery();
            setDevice(device);
            notifyConnectionChanged(EnumSet.of(ConnectionStatus.CONNECTED), device);
        }
        else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            Logger.log(LogLevel.LOG_DEBUG, "Waiting for device to finish bonding. " + describeDevice(device));
        }
        else {
            // Initiate a new bond request with the device and notify the caller if an error occurs
            if (!device.createBond()) {
                Logger.log(LogLevel.LOG_ERROR, "Unable to create bond with device " +
                        describeDevice(device));
                notifyConnectionChanged(EnumSet.of(ConnectionStatus.UNKNOWN_ERROR), device);
            }
        }
    }

    /**
     * Parameters are ignored, and this always reports CE_SUCCESS.
     */
    public boolean validateConnectionParams(HashMap<String, String> params)
    {
        Logger.log(LogLevel.LOG_TRACE, "BTConnection.validateConnectionParams()");

        // Bluetooth does not use connection parameters, so assume the discovery process will handle pairing
        setError(ConnectionError.CE_SUCCESS);

        return true;
    }

    /**
     * Implementation of connect with required timeout parameter.
     *
     * @param  params  Configuration parameters for this connection including address
     * @param  timeoutSeconds  Not used in Bluetooth implementation
     *
     * @return  true if connection successful, else false
     */
    public boolean connect(HashMap<String, String> params, int timeoutSeconds)
    {
        String addr_string = params.get("DEVICE_ADDRESS_KEY");
        Logger.log(LogLevel.LOG_DEBUG, "BTConnection.connect() " + addr_string);

        // Validate that the BT device address is valid
        if (addr_string != null && BluetoothAdapter.checkBluetoothAddress(addr_string)) {
            // Get the default adapter and generate the device from the string address
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                Logger.log(LogLevel.LOG_ERROR, "Unable to get bluetooth adapter for device " + addr_string);
                setError(ConnectionError.CE_DEVICE_NOT_FOUND);
                return false;
            }
            BluetoothDevice device = adapter.getRemoteDevice(addr_string);

            // The saved device must still be bonded
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                Logger.log(LogLevel.LOG_WARN, "Saved device is no longer paired/bonded. " +
                        describeDevice(device));
                setError(ConnectionError.CE_DEVICE_NOT_FOUND);
                return false;
            }

            // Attempt to connect the socket to the server
            if ((_socket = openServerSocket(adapter, device)) == null) {
                setError(ConnectionError.CE_UNKNOWN);
                return false;
            }

            // The device is recorded only after a socket is accepted. ConnectionMonitor compares
            // disconnect broadcasts against this device.
            setDevice(device);
            try {
                _outputStream = _socket.getOutputStream();
                _inputStream = _socket.getInputStream();
            }
            catch (IOException e) {
                Logger.log(LogLevel.LOG_ERROR, "Failed with exception: " + e.getMessage());
                try {
                    _socket.close();
                }
                catch (IOException closeException) {
                    Logger.log(LogLevel.LOG_WARN, "IOException occurred when closing BTConnection socket: " +
                            closeException.getMessage());
                }
                _socket = null;
                _outputStream = null;
                _inputStream = null;
                mConnectionMonitor = null;
                setError(ConnectionError.CE_IO_FAIL);
                return false;
            }

            // Short wait before indicating connected.
            Logger.log(LogLevel.LOG_INFO, "Socket connection open.");
            // Three passes of 1000 ms, about 3 s in all, before the connection is reported.
            int sleepTime = 3;
            while(sleepTime > 0) {
                Thread.yield();
                SystemClock.sleep(1000);
                sleepTime--;
            }
            Logger.log(LogLevel.LOG_INFO, "Bluetooth device connected.");

            setError(ConnectionError.CE_SUCCESS);
            setStatus(1);
            // Created only on success. read() needs it non-null, and disconnect() unregisters it
            // from the same PaymentSdkBase context.
            mConnectionMonitor = new ConnectionMonitor();
            mConnectionMonitor.register(PaymentSdkBase.getContext());
            return true;
        }

        setError(ConnectionError.CE_DEVICE_NOT_FOUND);
        return false;
    }

    /**
     * Listens as the RFCOMM server under BT_SOCKET_SERVICE_NAME and BT_UUID, then waits for the
     * expected device to connect in. Returns the accepted socket or null. The lock is held only
     * while _serverSocket is assigned or closed, never during accept(), so disconnect() can close
     * the listener from another thread; accept() then throws, and the loop ends with null and
     * CE_FAIL.
     */
    @Nullable
    protected BluetoothSocket openServerSocket(@NonNull BluetoothAdapter adapter,
                                               @NonNull BluetoothDevice expectedDevice)
    {
        Logger.log(LogLevel.LOG_TRACE, "BTConnection.openServerSocket()");

        BluetoothSocket socket = null;

        UUID u = UUID.fromString(BT_UUID);
        try {
            _lock.lock();
            _serverSocket = adapter.listenUsingRfcommWithServiceRecord(BT_SOCKET_SERVICE_NAME, u);
        } catch (IOException e) {
            Logger.log(LogLevel.LOG_ERROR,
                    "IOException when trying to create BTConnectionServer socket: " + e.getMessage());
            setError(ConnectionError.CE_FAIL);
            _serverSocket = null;
            return socket;
        } finally {
            _lock.unlock();
        }


        BluetoothDevice matchingDevice = null;              // reference to found/matching device
        // Run the server socket accept process until an error occurs or we found a valid matching device
        while (matchingDevice == null && _serverSocket != null) {
            BluetoothDevice currentDevice = null;           // device that is currently being processed
            try {
                // This is a blocking call and will only return on a successful connection or an exception
                socket = _serverSocket.accept();
                currentDevice = socket.getRemoteDevice();
                String deviceName = describeDevice(currentDevice);

                Logger.log(LogLevel.LOG_TRACE, "BTConnection.openServerSocket() socket accepted by " + deviceName);
                // Verify that the accepted device is the device to which we expect to connect
                if (expectedDevice.equals(currentDevice)) {
                    matchingDevice = currentDevice;
                }
                else {
                    // If accepted device is not the expected, close this socket and go to accept on the next
                    Logger.log(LogLevel.LOG_WARN, "BTConnection.openServerSocket() rejecting device " + deviceName);
                    socket.close();
                }
            }
            catch (IOException e) {
                if (currentDevice != null) {
                    String deviceName = describeDevice(currentDevice);
                    Logger.log(LogLevel.LOG_ERROR, String.format("IOException when rejecting Bluetooth " +
                            "connection from device %s. %s", deviceName, e.getMessage()));
                }
                else {
                    Logger.log(LogLevel.LOG_ERROR, "IOException when accepting Bluetooth connections: " +
                            e.getMessage());
                    setError(ConnectionError.CE_FAIL);
                    socket = null;
                    break;
                }
            }
        }

        // Only the listener is closed here. The accepted socket stays open and is returned, so no
        // further incoming connections are taken.
        try {
            _lock.lock();
            if (_serverSocket != null) {
                _serverSocket.close();
                _serverSocket = null;
            }
        }
        catch (IOException e) {
            Logger.log(LogLevel.LOG_ERROR, "IOException when closing the Bluetooth server socket: " +
                    e.getMessage());
        } finally {
            _lock.unlock();
        }
        return socket;
    }


    /**
     * Takes _lock so read() cannot use the streams while they are closed. The lock is reentrant,
     * and this can also run from ConnectionMonitor on the broadcast thread. Streams close before
     * the socket. An IOException skips the remaining closes but still reports CE_IO_FAIL. The
     * fields are cleared below either way, so later calls see no socket.
     */
    public void disconnect()
    {
        Logger.log(LogLevel.LOG_TRACE, "BTConnection.disconnect()");
        setError(ConnectionError.CE_SUCCESS);

        _lock.lock();


        if (mConnectionMonitor != null) {
            // Make sure our state change callback doesn't interfere
            mConnectionMonitor.unregister(PaymentSdkBase.getContext());
        }

        // Close Bluetooth streams
        if (_socket!=null && _socket.isConnected()) {

            try {

                if (_inputStream != null && _socket.isConnected()) {
                    _inputStream.close();
                }

                if (_outputStream != null && _socket.isConnected()) {
                    _outputStream.close();
                }
                if (_socket !=null && _socket.isConnected()) {
                    _socket.close();
                    Logger.log(LogLevel.LOG_WARN,"NAR - NULL  socket: ");
                }
            } catch (IOException e) {
                setError(ConnectionError.CE_IO_FAIL);
                Logger.log(LogLevel.LOG_WARN,"IOException occurred when closing BTConnection socket: " +
                        e.getMessage());
            }
        }

        if (_serverSocket != null) {
            try {
                _serverSocket.close();
                _serverSocket = null;
            }
            catch (IOException e) {
                setError(ConnectionError.CE_IO_FAIL);
                Logger.log(LogLevel.LOG_WARN,"IOException occurred when closing BTConnection " +
                        "server socket: " + e.getMessage());
            }
        }

        setDevice(null);
        _socket= null;
        _outputStream = null;
        _inputStream = null;
        mConnectionMonitor = null;
        _lock.unlock();
        // Set back to 0 after the lock is released; connect() sets it to 1.
        setStatus(0);
    }

    /**
     * Does not take _lock. Returns p_buffer.length when the whole buffer was written, else 0 with
     * CE_IO_FAIL. An empty buffer also returns 0 but with CE_SUCCESS, so callers must check the
     * error to tell the two apart.
     */
    public int write(byte[] p_buffer)
    {
        Logger.log(LogLevel.LOG_TRACE, "BTConnection.write()");
        // Local copies keep a concurrent disconnect() from clearing the fields mid-write.
        BluetoothSocket socket = _socket;
        OutputStream outputStream = _outputStream;
        if(socket!=null && outputStream!=null) {

            try {
                // Validate that the output stream is active then write to it
                if (socket.isConnected()) {
                    Logger.log(LogLevel.LOG_DEBUG, "Write to output "  + " " +  p_buffer.length);
                    outputStream.write(p_buffer, 0, p_buffer.length);
                    setError(ConnectionError.CE_SUCCESS);
                    Logger.log(LogLevel.LOG_DEBUG, "Wrote: " + StateObject.bytesToHex(p_buffer, p_buffer.length));

                    return p_buffer.length;
                }
            } catch (IOException e) {
                Logger.log(LogLevel.LOG_ERROR, "IOException occurred when writing to " +
                        "BTConnection socket: " + e.getMessage());
            }
        }

        setError(ConnectionError.CE_IO_FAIL);
        return 0;
    }

    /**
     * Returns the byte count read into p_buffer, at most p_buffer.length, or 0 on failure.
     * mConnectionMonitor is only set once connect() has finished, so reads before then return 0
     * with CE_IO_FAIL. Each return path releases _lock exactly once.
     */
    public int read(byte[] p_buffer, int p_timeout)
    {
        int readCount = 0;
        _lock.lock();
        Logger.log(LogLevel.LOG_TRACE, "BTConnection.read() with timeout:" + p_timeout);

        if(_socket!=null )
        {

        // [ Validate that the inputstream is valid and attempt to read from it
        try {
            int availableData;
            // [ Wait for data to be available
            if (_socket != null && _socket.isConnected() && mConnectionMonitor != null) {

                if(_inputStream!=null && _socket!= null) {

                    // Wait until we have either have at least 1 byte or we have waited for longer than the
                    // configured timeout period, in milliseconds.
                    final long deadline = SystemClock.uptimeMillis() + p_timeout;
                    availableData = 0;
                    while (availableData == 0 && _socket != null) {
                        availableData = _inputStream.available();
                        if (p_timeout <= 0 && p_timeout !=0) {
                            // Return that data is not available
                            Logger.log(LogLevel.LOG_ERROR, "Timeout waiting for data on BTConnection socket.");
                            setError(ConnectionError.CE_TIMEOUT);
                            _lock.unlock();
                            return 0;
                        }
                        // The lock is dropped around each yield so disconnect() can take it while
                        // this loop waits for data. The loop re-checks _socket after taking the
                        // lock back.
                        _lock.unlock();
                        // wait for data
                        Thread.yield();
                        _lock.lock();
                        // A positive timeout that has run out turns negative, which the check above reports.
                        if (p_timeout > 0 && SystemClock.uptimeMillis() >= deadline) {
                            p_timeout = -1;
                        }
                    }

                    Logger.log(LogLevel.LOG_DEBUG, "Data available " + availableData + " bytes");
                }

                // [ Read in data if it is available, otherwise we timed out.

                if (_socket != null && _socket.isConnected() && _inputStream != null) {
                    // At end of stream InputStream.read returns -1. That value goes back to the
                    // caller unchanged, with CE_IO_FAIL set.
                    readCount = _inputStream.read(p_buffer, 0, p_buffer.length);
                    if (readCount > 0) {
                        setError(ConnectionError.CE_SUCCESS);
                        String dbMessage = StateObject.bytesToHex(p_buffer, readCount);
                        Logger.log(LogLevel.LOG_DEBUG, "Read: " + dbMessage);
                    }
                    else {
                        Logger.log(LogLevel.LOG_ERROR, "Read returned 0 bytes.");
                        setError(ConnectionError.CE_IO_FAIL);
                    }
                    _lock.unlock();
                    return readCount;
                    }
                }
            }catch (IOException e){
                    Logger.log(LogLevel.LOG_ERROR, "IOException occurred when reading from BTConnection socket: " +
                            e.getMessage());
                }
            }

        _lock.unlock();
        setError(ConnectionError.CE_IO_FAIL);
        return 0;
    }

    /**
     * Null devices are dropped before they reach the superclass.
     */
    @Override
    protected void notifyDeviceFound(@Nullable BluetoothDevice device)
    {
        notifyDeviceFound(device, true);
    }

    private void notifyDeviceFound(@Nullable BluetoothDevice device, boolean forceUpdate)
    {
        if (device != null) {
            Logger.log(LogLevel.LOG_DEBUG, "Found bluetooth device: " + describeDevice(device));
            super.notifyDeviceFound(device);
        }
    }

    private boolean hasPermission(@Nullable Context context)
    {
        return context != null &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasUuids(@NonNull BluetoothDevice device)
    {
        // TODO: Review this...not sure it should be based on UUIDs instead of name.
        return device.getAddress() != null;
    }

    /**
     * The prefix match is case-sensitive. Android reports addresses in upper case, for example
     * "A4:60:11:" followed by the other three octets. The device name is never considered.
     */
    private boolean hasRecognizedUuid(@NonNull BluetoothDevice device)
    {
        // The device is recognized by its MAC address (stored in the Address property value)
        // starting with A4:60:11.
        String addr = device.getAddress();
        return addr != null && addr.startsWith("A4:60:11");
    }

    /**
     * An unknown name prints as "null", e.g. "null@A4:60:11:..." with the full address after the
     * @.
     */
    private static String describeDevice(@NonNull BluetoothDevice device)
    {
        return String.format("%s@%s", device.getName(), device.getAddress());
    }

    /**
     * Worker class used to track the adapter state and discovery state
     */
    private class BluetoothDiscoveryListener extends BroadcastReceiver {
        private boolean mIsBluetoothActive;
        private boolean mIsDiscoveryActive;

        /**
         * The state comes from the adapter when the listener is built, and afterwards it changes
         * only through broadcasts.
         */
        BluetoothDiscoveryListener(@NonNull BluetoothAdapter adapter)
        {
            // Initialize our Bluetooth state based on the current state of the adapter.
            mIsBluetoothActive = BluetoothAdapter.STATE_ON == adapter.getState();
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
                switch (action) {
                    // Handle discovery start and end
                    case "android.bluetooth.adapter.action.DISCOVERY_STARTED":
                        mIsDiscoveryActive = true;
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        mIsDiscoveryActive = false;
                        break;

                    // Handle Bluetooth adapter state changes.
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing EXTRA_STATE counts as STATE_OFF.
                        mIsBluetoothActive = BluetoothAdapter.STATE_ON ==
                                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                                        BluetoothAdapter.STATE_OFF);
                        break;
                }
            }
        }

        void register(@NonNull Context context)
        {
            // Register for discover start, finished, and bluetooth state changed intents
            IntentFilter intentFilter = new IntentFilter();
            // This literal equals BluetoothAdapter.ACTION_DISCOVERY_STARTED, the same value the
            // switch above matches.
            intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(this, intentFilter);
        }
    };

    /**
     * The final onReceive drops broadcasts with a null context, intent or action. It passes
     * EXTRA_DEVICE on, which is null for adapter-wide actions such as scan-mode changes. register
     * and unregister do nothing for a null context. Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered, so every unregister must follow a register
     * on the same context.
     */
    private abstract static class BluetoothListener extends BroadcastReceiver
    {
        // Subclasses override the following methods
        abstract void onReceive(
                @NonNull Context context,
                @NonNull Intent intent,
                @NonNull String action,
                @Nullable BluetoothDevice device);
        @NonNull
        abstract String[] getActions();

        // Not overridden by subclasses
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            Logger.log(LogLevel.LOG_DEBUG, "Listener onReceive for intent " + intent);
            if (context != null && intent != null) {
                // Pass the action and the device extra on to the subclass
                final String action = intent.getAction();
                if (action != null) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onReceive(context, intent, action, device);
                }
            }
        }

        final void register(@Nullable Context context)
        {
            if (context != null) {
                IntentFilter filter = new IntentFilter();
                for (String action : getActions()) {
                    filter.addAction(action);
                }
                context.registerReceiver(this, filter);
            }
        }

        final void unregister(@Nullable Context context)
        {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        }
    };

    private class BluetoothSetupListener extends BluetoothListener
    {
        @Override
        void onReceive(
                @NonNull Context context,
                @NonNull Intent intent,
                @NonNull String action,
                @Nullable BluetoothDevice device)
        {
            boolean bondingFailed = false;      // flag to indicate bonding failed

            // Determined actions to perform based on the received broadcast action
            switch (action) {
                // Notified of a new device within radio range
                case BluetoothDevice.ACTION_FOUND:
                    // Notified of a device name change for an already bonded device
                    // todo: Determine whether a device name change is significant. Most likely not
                case BluetoothDevice.ACTION_NAME_CHANGED:
                    BTConnection.this.notifyDeviceFound(device);
                    break;

                // Notified of a device UUID update.
                case BluetoothDevice.ACTION_UUID:
                    // The second check does not look at bond state, so a recognized device that is
                    // not yet bonded still becomes the selection, and selectDevice starts a bond
                    // request for it.
                    if (device != null) {
                        boolean recognizedUuid = hasRecognizedUuid(device);
                        Logger.log(LogLevel.LOG_DEBUG, "device:" + device.getName() + " hasRecognizedUuid:" + recognizedUuid);
                        Logger.log(LogLevel.LOG_DEBUG, "device:" + device + " getDevice:" + BTConnection.this.getDevice());

                        if ((device.getBondState() == BluetoothDevice.BOND_BONDED) &&
                            recognizedUuid &&
                                (device.equals(BTConnection.this.getDevice()) ||
                                        BTConnection.this.getDevice() == null)) {
                            // Notify the selected listener  device
                            BTConnection.this.selectDevice(device);
                        }
                        else if (recognizedUuid &&
                                (device.equals(BTConnection.this.getDevice()) ||
                                BTConnection.this.getDevice() == null)) {
                            // If we have selected an available device to connect, notify the caller
                            BTConnection.this.selectDevice(device);
                        }
                        else if (recognizedUuid) {
                            // Notify the caller of a recognized bluetooth device.
                            BTConnection.this.notifyDeviceFound(device, false);
                        }
                    }
                    break;

                // Monitor Bluetooth state transitions for cancellation or restart of discovery
                case BluetoothAdapter.ACTION_SCAN_MODE_CHANGED:
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && !adapter.isDiscovering()) {
                        // A missing scan-mode extra counts as SCAN_MODE_NONE and does nothing.
                        // Discovery restarts only when the adapter becomes connectable and
                        // discoverable and no scan is already running.
                        int scanMode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE,
                                BluetoothAdapter.SCAN_MODE_NONE);
                        if (scanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                            // Attempt to resume the discovery process.
                            if (adapter.startDiscovery()) {
                                Logger.log(LogLevel.LOG_WARN, "Starting discovery.");
                            }
                            else {
                                Logger.log(LogLevel.LOG_WARN, "Unable to start discovery.");
                            }
                        }
                    }
                    break;

                // Notified when the bonding state for a device changes
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    if (device != null) {
                        // Retrieve the old and new bond states for the device.
                        int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                                BluetoothDevice.BOND_NONE);
                        int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                                BluetoothDevice.BOND_NONE);
                        boolean selected = device.equals(BTConnection.this.getDevice());

                        // If the target bond state transitioned from BONDING to NONE, notify caller of a failure
                        if (previousState == BluetoothDevice.BOND_BONDING &&
                            newState == BluetoothDevice.BOND_NONE) {
                            bondingFailed = selected;
                            Logger.log(LogLevel.LOG_ERROR, "Bond failed for device " +
                                    describeDevice(device));
                        }
                        else if (selected && newState == BluetoothDevice.BOND_BONDED) {
                            // When we have a successful bond, we can continue with the connection process
                            BTConnection.this.selectDevice(device);
                        }
                        else if (selected && newState == BluetoothDevice.BOND_BONDING) {
                            // Notify user if we are bonding with selected device
                            BTConnection.this.notifyConnectionChanged(
                                    EnumSet.of(ConnectionStatus.CONNECTING),
                                    device);
                        }

                        // Notify the caller if we have a bond error
                        if (bondingFailed) {
                            // Clearing the selection lets the next recognized device reported by
                            // ACTION_UUID be selected automatically, since that check accepts a
                            // null getDevice().
                            BTConnection.this.setDevice(null);
                            BTConnection.this.notifyConnectionChanged(
                                    EnumSet.of(ConnectionStatus.UNKNOWN_ERROR),
                                    device);
                        }
                    }
                    break;
            }
        }

        @NonNull
        @Override
        String[] getActions()
        {
            return new String[] {
                    // Device-specific actions
                    BluetoothDevice.ACTION_FOUND,
                    BluetoothDevice.ACTION_NAME_CHANGED,
                    BluetoothDevice.ACTION_UUID,
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED,

                    // Adapter-specific actions
                    BluetoothAdapter.ACTION_STATE_CHANGED,
                    BluetoothAdapter.ACTION_SCAN_MODE_CHANGED,
            };
        }
    };

    /**
     * Registered only while a connection is open. A disconnect broadcast for the connected
     * device's address tears the connection down. The other registered actions are deliberately
     * ignored.
     */
    private class ConnectionMonitor extends BluetoothListener
    {
        @Override
        void onReceive(
                @NonNull Context context,
                @NonNull Intent intent,
                @NonNull String action,
                @Nullable BluetoothDevice device)
        {
            // Determine actions to perform based on the received broadcast action
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // TODO: Determine if there is any need to handle this.
                    // Are there situations when a device would not have completely transitioned to
                    // bonded state when ACL connected is broadcasted?
                    break;

                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // If the device that disconnected is the device we have open, close down.
                    BluetoothDevice currentDevice = BTConnection.this.getDevice();
                    if (currentDevice != null &&
                            device != null &&
                            device.getAddress().equals(currentDevice.getAddress())) {
                        BTConnection.this.disconnect();
                    }
                    break;

                case BluetoothDevice.ACTION_NAME_CHANGED:
                    // TODO: Determine if we need to handle this.
                    // Device name changes shouldn't be indicative of a need to disconnect.
                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // TODO: Determine if we need to handle this.
                    // The impact of a device transitioning to bonding, bonded, or none is already
                    // addressed by the setup listener.
                    break;
            }
        }

        @NonNull
        @Override
        String[] getActions()
        {
            return new String[] {
                    // Device-specific actions
                    BluetoothDevice.ACTION_ACL_CONNECTED,
                    BluetoothDevice.ACTION_ACL_DISCONNECTED,
                    BluetoothDevice.ACTION_NAME_CHANGED,
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED,
            };
        }
    }
}
