package com.alnolix.pclservice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.LocalSocket;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.alnolix.pclutilities.PclLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * this class is used in order to transfer PCL Messages received from terminal through IP connection
 * To terminal through Bluetooth connection every PCL Messages it receives
 */
class BluetoothThread extends ComDriverThread
{
    private BluetoothDevice mmBtDevice;
    private BluetoothSocket mmBtSocket;
    /**
     * Starts true so closeBtSocket does nothing until a socket has been created. It is set to
     * false when a socket is assigned, and true again once that socket is closed.
     */
    private boolean mmBtSocketClosed = true;
    private InputStream mmBtInStream;
    private OutputStream mmBtOutStream;

    /**
     * Static, so it is shared by every instance. It serialises write() with the closing of the
     * streams and the socket, so the output stream is never closed or nulled in the middle of a
     * write.
     */
    private final static Object mBtSocketLock = new Object();

    // mode to establish the connection (insecure or secure socket)
    private int mmConnectMode = 0;      // 0: mode not known yet
                                        // 1: Insecure socket
                                        // 2: Secure socket

    BluetoothThread(BluetoothService service)
    {
        super(service);
    }

    /**
     * Only the input stream is closed here. The blocked read in forwardData then fails, and that
     * thread tears down the streams, socket and queue threads itself.
     */
    public void close()
    {
        closeInStream();
    }

    /**
     * Save the connect mode in the shared preferences
     * @param connectMode: current connect mode
     */
    private void writeConnectMode(int connectMode)
    {
        // With no service nothing is saved, and the mode is kept only in memory.
        if (bluetoothService != null) {
            SharedPreferences settings = bluetoothService.getApplicationContext().getSharedPreferences(
                    "com.alnolix.pclservicelib.PREFERENCE_FILE",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("ConnectMode", connectMode);
            // commit() writes synchronously, so the learned mode is stored before connect() goes
            // on.
            editor.commit();
        }
    }

    /**
     * Read the connect mode in the shared preferences
     * @return the connect mode read
     */
    private int readConnectMode()
    {
        // Without a service this returns 0 (mode unknown), so connect() tries both socket kinds.
        if (bluetoothService != null)
        {
            SharedPreferences settings = bluetoothService.getApplicationContext().getSharedPreferences(
                    "com.alnolix.pclservicelib.PREFERENCE_FILE",
                    Context.MODE_PRIVATE);
            return settings.getInt ("ConnectMode", 0);
        }
        return 0;
    }

    /**
     * connect to the socket
     * @return true if connect with success
     * @throws InterruptedException
     */
    private boolean connect() throws InterruptedException
    {
        // Mode 0 tries an insecure socket on channel 7, then a secure SPP socket. Mode 1 tries
        // only the insecure one, and mode 2 only the secure one. The first kind that connects
        // while the mode is 0 is stored. A failure to obtain or create the insecure socket resets
        // the mode to 0, so the secure kind gets tried and can be learned.
        bluetoothService.mBtConnected = false;
        if (mmConnectMode != 2)
        {
            // Get an insecure BluetoothSocket through reflection
            if (!checkIdle()) {
                try {
                    Method method = mmBtDevice.getClass().getMethod("createInsecureRfcommSocket", int.class);
                    try {
                        mmBtSocket = (BluetoothSocket) method.invoke(mmBtDevice, new Integer(7));
                        mmBtSocketClosed = false;
                    } catch (Exception e) {
                        PclLog.d(TAG, "BtThread: Failed to create socket(1)");
                        e.printStackTrace();
                        if (mmConnectMode != 0)
                        {
                            mmConnectMode = 0;
                            writeConnectMode(0);
                        }
                        checkInterruption(e);
                    }
                } catch (Exception e) {
                    PclLog.d(TAG, "BtThread: Failed to get method(1)");
                    e.printStackTrace();
                    if (mmConnectMode != 0)
                    {
                        mmConnectMode = 0;
                        writeConnectMode(0);
                    }
                    checkInterruption(e);
                }
                // Connect the device through the socket. This will block until it succeeds or throws an exception
                if (mmBtSocket != null && !checkIdle()) {
                    PclLog.d(TAG, "BtThread: Trying to connect(1)");
                    try {
                        mmBtSocket.connect();
                        bluetoothService.mBtConnected = true;
                        // A mode that is already known is kept; only an unknown mode is learned
                        // here.
                        if (mmConnectMode == 0)
                        {
                            mmConnectMode = 1;
                            writeConnectMode(1);
                        }
                    } catch (IOException connectException) {
                        // Unable to connect; close the socket and get out
                        PclLog.d(TAG, "BtThread: Connection failed(1)");
                        closeBtSocket();
                    }
                }
            }
        }

        // Check if pairing failed with no insecure pairing method
        if ((mmConnectMode != 1) && !bluetoothService.mBtConnected && !checkIdle()) {
            Thread.sleep(1000);
            try {
                mmBtSocketClosed = false;
                mmBtSocket = mmBtDevice.createRfcommSocketToServiceRecord(BluetoothService.SPP_UUID);
            } catch (IOException e) {
                e.printStackTrace();
                PclLog.d(TAG, "BtThread: Failed to create socket(2)");
            }

            if (mmBtSocket != null && !checkIdle()) {
                PclLog.d(TAG, "BtThread: Trying to connect(2)");
                // Connect the device through the socket. This will block until it succeeds or throws an exception
                try {
                    mmBtSocket.connect();
                    bluetoothService.mBtConnected = true;
                    if (mmConnectMode == 0)
                    {
                        mmConnectMode = 2;
                        writeConnectMode(2);
                    }
                } catch (IOException connectException) {
                    // Unable to connect; close the socket and get out
                    PclLog.d(TAG, "BtThread: Connection failed(2)");
                    closeBtSocket();
                }
            }
        }

        if(bluetoothService.mBtConnected)
            PclLog.d(TAG, "BtThread: Connection succeeded");
        return bluetoothService.mBtConnected;
    }

    protected void forwardData() throws InterruptedException {
        // Each read is queued as a copy of exactly the bytes read. For example, a 37-byte read
        // queues a 37-byte array, not the full 8192-byte buffer.
        byte[] buffer = new byte[8192];  // buffer store for the stream
        int bytes = 0; // bytes returned from read()

        while (!checkInterruption() && bluetoothService.mBtConnected) {
            Arrays.fill(buffer, (byte) 0);
            // The field is read once per iteration, so this read uses a single stream reference
            // even if the field changes.
            InputStream inStream = mmBtInStream;
            try {
                // Read from the InputStream
                bytes = (inStream != null) ? inStream.read(buffer) : -1;
            } catch (IOException e) {
                PclLog.d(TAG, "BtThread: read IOException (stream closed)");
                bytes = -1;
            }

            // Check for end of stream
            if ((bytes == -1) || (checkInterruption() == true)) {
                PclLog.d(TAG, "BtThread: read returns -1 (end stream)");
                closeBtStreams();
                manageDisconnectedSocket();
                checkIdle();
                // Reset the connection in 4 seconds
                Thread.sleep(4000);
            } else if (bytes > 0) {
                byte[] binputData = Arrays.copyOf(buffer, bytes);
                // IpTxQueue is a SynchronousQueue, so this blocks until the IpTxThread takes the
                // buffer. No further Bluetooth read happens meanwhile.
                IpTxQueue.put(binputData);
            }
        }
    }

    public void run()
    {
        PclLog.d(TAG, "BtThread: Started");
        int pairingFailCount = 0;

        try {
            // Cancel discovery to improve communication speed
            bluetoothService.mBtAdapter.cancelDiscovery();
            checkIdle();
            // The stored mode is read once per thread run, and connect() then updates it in
            // memory.
            mmConnectMode = readConnectMode();
            /*
             ***************************************************************************************
             * start connection loop
             ***************************************************************************************
             */
            while (!checkIdle() && bluetoothService.mBtAdapter.isEnabled()) {
                /*
                 ***********************************************************************************
                 ** Open a Bluetooth connection
                 ***********************************************************************************
                 */
                while (((bluetoothService.mBtRemoteAddress = bluetoothService.getBluetoothAddress()) == null)) { // terminal not yet configured
                    // wait that terminal will be configured or no more active
                    if (checkIdle()) {
                        break;
                    }
                    PclLog.d(TAG, "BtThread: No terminal configured!");
                    Thread.sleep(1000);
                }

                mmBtDevice = bluetoothService.mBtAdapter.getRemoteDevice(bluetoothService.mBtRemoteAddress);
                // Try to connect
                if (connect() || checkIdle()) {
                    // Reset so the next failed attempt waits only 1 second again.
                    pairingFailCount = 0;

                    try {
                        // Get the input and output streams of the connected socket
                        mmBtInStream = mmBtSocket.getInputStream();
                        mmBtOutStream = mmBtSocket.getOutputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The queue threads must be running before forwardData, or the first put on
                    // the SynchronousQueue would have no taker.
                    manageConnectedSocket();
                    forwardData();
                } else {
                    // wait for a timer. After 4 tries the timer will be max
                    long wait = (long)((Math.pow(2, pairingFailCount)) * 1000);
                    Thread.sleep(wait);

                    // The wait is 2^count seconds: 1 s, 2 s, 4 s, then 8 s for every later
                    // failure, because the count stops at 3.
                    if (pairingFailCount < 3) {
                        pairingFailCount++;
                    }
                }
            }
        } catch (InterruptedException e) {
            // Interruption, including the one checkIdle raises when idle, ends the thread. The
            // finally block still releases the streams, socket and queue threads.
            PclLog.i(TAG, Log.getStackTraceString(e));
        } finally {
            closeBtStreams();
            manageDisconnectedSocket();
        }
        PclLog.d(TAG, "BtThread: Ended");
    }

    /**
     * Call this to write on BT channel
     * @param bBuffer
     * @throws InterruptedException
     */
    public void write(byte[] bBuffer) throws InterruptedException
    {
        // A write error is only logged and the buffer is dropped. Writes made while no stream is
        // open are also dropped.
        synchronized (mBtSocketLock) {
            if ((mmBtOutStream != null) && !checkInterruption()) {
                try {
                    mmBtOutStream.write(bBuffer);
                } catch (IOException e) {
                    PclLog.d(TAG, "BtThread: write IOException (stream closed)");
                }
            }
        }
    }

    /**
     * Sets the stop flag, closes the streams so a blocked read returns, then interrupts any sleep
     * or blocking call.
     */
    void cancel() {
        super.cancel();
        closeBtStreams();
        interrupt();
    }

    private void closeBtStreams() {
        // Close Bt Streams and Socket
        closeInStream();
        synchronized (mBtSocketLock) {
            if (mmBtOutStream != null) {
                try {
                    mmBtOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mmBtOutStream = null;
            }
        }
        closeBtSocket();
        // Clearing the flag ends the forwardData loop.
        bluetoothService.mBtConnected = false;
    }

    /**
     * The field keeps its reference after closing, so later calls close the same stream again.
     */
    public void closeInStream()
    {
        synchronized (mBtSocketLock) {
            // Close the input stream
            if (mmBtInStream != null) {
                try {
                    mmBtInStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Close the BT Socket after releasing its underlying socket and file descriptor
    private static void cleanClose(BluetoothSocket btSocket) {
        if (btSocket != null) {
            try {
                cleanCloseFix(btSocket);
            } catch (Exception e) {
                checkInterruption(e);
                PclLog.e(ComDriverThread.TAG, "Exception during BluetoothSocket close bug fix: " + e.toString());
            }

            try {
                btSocket.close();
            } catch (Exception e) {
                checkInterruption(e);
                PclLog.e(ComDriverThread.TAG, "Exception during BluetoothSocket close: " + e.toString());
            }
        }
    }

    /**
     * Close and clear the private mSocket and mPfd fields of the BluetoothSocket through reflection
     * @param btSocket
     * @throws IOException
     */
    private static void cleanCloseFix(BluetoothSocket btSocket) throws IOException {
        // Locks on the socket object itself. If the platform class has no field by one of these
        // names, that step is logged and skipped.
        synchronized (btSocket) {
            Field fSocket = null;
            LocalSocket socket = null;

            try {
                fSocket = btSocket.getClass().getDeclaredField("mSocket");
                fSocket.setAccessible(true);
                socket = (LocalSocket) fSocket.get(btSocket);
            } catch (Exception e) {
                checkInterruption(e);
                PclLog.e(ComDriverThread.TAG, "Exception getting mSocket in cleanCloseFix(): " + e.toString());
            }

            // Both directions are shut down before the close, so any thread blocked on this local
            // socket is released.
            if (socket != null) {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();

                try {
                    fSocket.set(btSocket, null);
                } catch (Exception e) {
                    checkInterruption(e);
                    PclLog.e(ComDriverThread.TAG, "Exception setting mSocket = null in cleanCloseFix(): " + e.toString());
                }
            }

            Field fPfd = null;
            ParcelFileDescriptor pfd = null;

            try {
                fPfd = btSocket.getClass().getDeclaredField("mPfd");
                fPfd.setAccessible(true);
                pfd = (ParcelFileDescriptor) fPfd.get(btSocket);
            } catch (Exception e) {
                checkInterruption(e);
                PclLog.e(ComDriverThread.TAG, "Exception getting mPfd in cleanCloseFix(): " + e.toString());
            }

            if (pfd != null) {
                pfd.close();

                try {
                    fPfd.set(btSocket, null);
                } catch (Exception e) {
                    checkInterruption(e);
                    PclLog.e(ComDriverThread.TAG, "Exception setting mPfd = null in cleanCloseFix(): " + e.toString());
                }
            }
        }
    }

    /** Check for thread interruption via an interrupted exception and restore the interrupted
     * status of the current thread accordingly.
     * @param e
     */
    static void checkInterruption(Exception e) {
        // Catching an InterruptedException clears the thread's interrupt flag; this sets it again
        // so later interruption checks still see it.
        if ((e instanceof InterruptedException) && (!Thread.currentThread().isInterrupted())) {
            Thread.currentThread().interrupt();
        }
    }

    private void closeBtSocket() {
        synchronized (mBtSocketLock) {
            // The closed flag stops the same socket from being closed twice by different teardown
            // paths.
            if ((mmBtSocket != null) && (!mmBtSocketClosed)) {
                cleanClose(mmBtSocket);
                mmBtSocketClosed = true;
            }
        }
    }
}
