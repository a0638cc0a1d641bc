package net.posprinter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Arrays;
import java.util.List;

import net.posprinter.posprinterface.IDataCallback;
import net.posprinter.posprinterface.IStatusCallback;

/**
 * Connection to a USB printer over the bulk endpoints of its printer-class interface.
 */
class UsbPrinterConnection implements IDeviceConnection {
    private static final int TIMEOUT_MS = 3000;
    private final Context context;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;
    private IPOSListener listener;

    UsbPrinterConnection(Context context) {
        this.context = context;
    }

    @Override
    public void connect(String add, IPOSListener listener) {
        this.listener = listener;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = add == null ? null : usbManager.getDeviceList().get(add);
        if (device == null) {
            listener.onStatus(POSConnect.CONNECT_FAIL, "no device " + add);
            return;
        }
        if (!usbManager.hasPermission(device)) {
            listener.onStatus(POSConnect.USB_NO_PERMISSION, "no permission for " + add);
            return;
        }
        for (int i = 0; i < device.getInterfaceCount() && usbInterface == null; i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                usbInterface = device.getInterface(i);
            }
        }
        for (int i = 0; usbInterface != null && i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = endpoint;
                } else {
                    inEndpoint = endpoint;
                }
            }
        }
        connection = outEndpoint == null ? null : usbManager.openDevice(device);
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            close();
            listener.onStatus(POSConnect.CONNECT_FAIL, "cannot open " + add);
            return;
        }
        listener.onStatus(POSConnect.CONNECT_SUCCESS, add);
    }

    @Override
    public void sendData(byte[] data) {
        if (sendSync(data) < 0 && listener != null) {
            listener.onStatus(POSConnect.SEND_FAIL, "send failed");
        }
    }

    @Override
    public void sendData(List<byte[]> data) {
        for (byte[] part : data) {
            sendData(part);
        }
    }

    /**
     * Returns the number of bytes written, or -1 when not connected or the transfer failed.
     */
    @Override
    public int sendSync(byte[] data) {
        if (connection == null) {
            return -1;
        }
        int sent = 0;
        while (sent < data.length) {
            byte[] part = Arrays.copyOfRange(data, sent, data.length);
            int n = connection.bulkTransfer(outEndpoint, part, part.length, TIMEOUT_MS);
            if (n <= 0) {
                return -1;
            }
            sent += n;
        }
        return sent;
    }

    @Override
    public void readData(IDataCallback callback) {
        readData(TIMEOUT_MS, callback);
    }

    @Override
    public void readData(int timeout, IDataCallback callback) {
        callback.receive(readSync(timeout));
    }

    /**
     * What arrived within the timeout; an empty array when nothing did.
     */
    @Override
    public byte[] readSync(int timeout) {
        if (connection == null || inEndpoint == null) {
            return new byte[0];
        }
        byte[] buffer = new byte[Math.max(inEndpoint.getMaxPacketSize(), 64)];
        int n = connection.bulkTransfer(inEndpoint, buffer, buffer.length, timeout);
        return n > 0 ? Arrays.copyOf(buffer, n) : new byte[0];
    }

    /**
     * Sends data (a status query) and reports the first byte of the reply, or -1 when there is
     * none.
     */
    @Override
    public void isConnect(byte[] data, IStatusCallback callback) {
        byte[] reply = sendSync(data) < 0 ? new byte[0] : readSync(TIMEOUT_MS);
        callback.receive(reply.length > 0 ? reply[0] & 0xFF : -1);
    }

    @Override
    @Deprecated
    public boolean isConnect() {
        return connection != null;
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
        usbInterface = null;
        outEndpoint = null;
        inEndpoint = null;
    }
}
