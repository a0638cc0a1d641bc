/*
 * Manages a USB smart-card-class reader. open() starts a thread that claims the first CSCID-class
 * interface, records the bulk and interrupt endpoints, and then starts a reader thread running
 * run(). run() waits on the interrupt endpoint and asks the subclass whether a tag is present.
 * When one is, it sends the subclass's UID APDU through sendCommand and passes the UID, as hex or
 * decimal text, to Listener.onScan. The connect thread, the reader thread and callers of close()
 * all read and write connection, device and opened.
 */
package com.belvinia.ecroandroid.peripherals.nfcScanner;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import com.belvinia.androidlib.services.usbdevice.USBdevice;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public abstract class NfcScanner implements NfcScannerInterface, Runnable {

    private UsbDevice device;
    private UsbManager usbManager;
    private final Listener listener;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint interruptEndpoint;
    private Thread readerThread;
    private boolean opened = false;
    private final String tag = this.getClass().getName();
    private NfcScannerInterface.NfcScanMode scanMode;
    private byte sequence;

    /**
     * The name is captured first because the listener is told it after device has been cleared.
     * Nulling connection also makes the reader loop stop at its next null check.
     */
    private void closeDevice() {
        if (connection != null) {
            String deviceName = device.getDeviceName();
            opened = false;
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
            usbInterface = null;
            device = null;
            if (readerThread != null & readerThread.isAlive()) {
                readerThread.interrupt();
            }
            if (listener != null) {
                listener.onDeviceStatusChanged(deviceName, 2);
            }
        }
    }

    /**
     * When there are several bulk-in, bulk-out or interrupt endpoints, the last one seen of each
     * kind is kept.
     */
    private void findEndpoints() {
        int count = usbInterface.getEndpointCount();
        for (int i = 0; i < count; i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            switch (endpoint.getType()) {
                case UsbConstants.USB_ENDPOINT_XFER_BULK:
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        inEndpoint = endpoint;
                    } else {
                        outEndpoint = endpoint;
                    }
                    break;
                case UsbConstants.USB_ENDPOINT_XFER_INT:
                    interruptEndpoint = endpoint;
                    break;
            }
        }
    }

    /**
     * Returns the first interface of the smart-card class, claimed without forcing a kernel-driver
     * detach, or null when the device has none.
     */
    private static UsbInterface claimCommInterface(UsbDevice device, UsbDeviceConnection connection) {
        int interfaceCount = device.getInterfaceCount();
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface iface = device.getInterface(i);
            if (iface != null && iface.getInterfaceClass() == UsbConstants.USB_CLASS_CSCID) {
                connection.claimInterface(iface, false);
                return iface;
            }
        }

        return null;
    }

    /**
     * Opening runs on its own thread, so open() returns at once. isOpened stays false until the
     * reader thread has been started.
     */
    private void connectDevice(final UsbDevice usbDevice) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // openDevice returns null on failure, and in that case the listener is not told
                // anything.
                connection = usbManager.openDevice(usbDevice);
                if (connection == null) {
                    return;
                }

                usbInterface = claimCommInterface(usbDevice, connection);
                if (usbInterface == null) {
                    connection.close();
                    connection = null;
                    return;
                }

                findEndpoints();
                device = usbDevice;
                // The reader thread uses connection and the endpoints, so it is started only after
                // all of them are set.
                readerThread = new Thread(NfcScanner.this);
                readerThread.start();
                opened = true;
                if (listener != null) {
                    listener.onDeviceStatusChanged(usbDevice.getDeviceName(), 1);
                }
            }
        });
        thread.start();
    }

    /**
     * The response's length field is at index 1. A value of 9 covers the seven UID bytes copied
     * from offset 10 plus two more bytes. Any other length produces no scan.
     */
    private void readUid() {
        byte[] response = sendCommand((byte) 0x6f, getUIDApdu());
        if (response != null) {
            int responseLength = response[1];
            String uid = null;
            if (responseLength == 9) {
                byte[] uidBytes = new byte[7];
                System.arraycopy(response, 10, uidBytes, 0, uidBytes.length);
                uid = scanMode == NfcScanMode.Hex ? bytesToHex(uidBytes) : bytesToDec(uidBytes);
            }
            // This follow-up command with an empty payload is sent whether or not a UID was
            // parsed.
            sendCommand((byte)0x63, new byte[0]);
            if (listener != null && uid != null) {
                listener.onScan(uid);
            }
        } else {
            Log.d(tag, "read error");
        }
    }

    /**
     * Adds a scan callback to the device-status callback, and onScan receives the already
     * formatted UID string.
     */
    public interface Listener extends USBdevice.Listener {

        public void onScan(final String uid);
    }

    public NfcScanner(UsbManager usbManager, Listener listener, NfcScannerInterface.NfcScanMode scanMode) {
        this.usbManager = usbManager;
        this.listener = listener;
        this.scanMode = scanMode;
    }

    @Override
    public void close() {
        // Does nothing until the connect thread has set opened.
        if (opened) {
            closeDevice();
        }
    }

    @Override
    public String getDeviceName() {
        return device != null ? device.getDeviceName() : null;
    }

    protected abstract byte[] getUIDApdu();

    @Override
    public boolean isEqual(UsbDevice device) {
        return this.device != null && this.device.equals(device);
    }

    @Override
    public boolean isOpened() {
        return opened;
    }

    @Override
    public abstract boolean isSupported(UsbDevice device);

    protected abstract boolean isTagConnected(ByteBuffer buffer);

    @Override
    public void open(UsbDevice device) {
        // Ignored while the scanner is already opened.
        if (!opened) {
            connectDevice(device);
        }
    }

    @Override
    public void run() {
        // One packet-sized buffer is reused for every request. isTagConnected reads it by absolute
        // index, so the buffer position does not matter.
        ByteBuffer buffer = ByteBuffer.allocate(interruptEndpoint.getMaxPacketSize());
        UsbRequest requestObj = new UsbRequest();
        requestObj.initialize(connection, interruptEndpoint);
        while (true) {
            requestObj.queue(buffer, interruptEndpoint.getMaxPacketSize());

            // The field is copied into a local once per pass, so a concurrent closeDevice cannot
            // swap the reference between the null check and requestWait.
            UsbDeviceConnection connection = this.connection;
            if (connection == null) {
                break;
            }

            // requestWait may return some other request, and only a completion of this request is
            // evaluated.
            if (connection.requestWait() == requestObj) {
                if (isTagConnected(buffer)) {
                    Log.d(tag, "card connected");
                    readUid();
                } else {
                    Log.d(tag, "card disconnected");
                }
            }

            // The 100 ms pause paces the polling. An interrupt from closeDevice ends the loop
            // here.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        requestObj.close();
    }

    /**
     * Writes a ten-byte header in which byte 0 is the command, byte 1 is the APDU length and byte
     * 6 is the sequence, with the APDU following it. For example, the five-byte UID APDU goes out
     * as 15 bytes. The sequence byte wraps from 127 to -128. Returns the whole input packet on any
     * positive read, or null if nothing arrives within 1000 ms.
     */
    protected byte[] sendCommand(byte command, byte[] apdu) {
        byte[] sendbuffer = new byte[outEndpoint.getMaxPacketSize()];
        sendbuffer[0] = command; // Command
        sendbuffer[1] = (byte) apdu.length; // APDU length
        sendbuffer[6] = ++sequence; // Sequence
        System.arraycopy(apdu, 0, sendbuffer, 10, apdu.length);
        // Only the header and the APDU are written, not the full packet-sized buffer.
        connection.bulkTransfer(outEndpoint, sendbuffer, apdu.length + 10, 100);
        byte[] responseBuffer = new byte[inEndpoint.getMaxPacketSize()];
        if (connection.bulkTransfer(inEndpoint, responseBuffer, inEndpoint.getMaxPacketSize(), 1000) > 0) {
            Log.d(tag, bytesToHex(responseBuffer));
            return responseBuffer;
        }
        return null;
    }

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Reads the bytes as an unsigned big-endian number, so {0x01, 0x00} gives "256" and leading
     * zero bytes vanish.
     */
    protected static String bytesToDec(byte[] bytes) {
        BigInteger bigInteger = new BigInteger(1, bytes);
        return bigInteger.toString(10);
    }

    /**
     * Writes two uppercase digits per byte with the high nibble first, so {0x0A, 0xFF} gives
     * "0AFF".
     */
    protected static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
