// Stand-in for the CHD-7A's built-in USB receipt printer (an ESC/POS printer, USB id 0FE6:811E,
// one interface with a bulk OUT and a bulk IN endpoint). device() describes it for the USB
// manager; as the shadow of UsbDeviceConnection it takes what is written to the OUT endpoint and
// answers real-time status queries (DLE EOT n) on the IN endpoint from its cover and paper state.
// Being the shadow of UsbDeviceConnection, it is the far end of every USB connection opened in a run.
package standin.chd7a;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

@Implements(UsbDeviceConnection.class)
public class ShadowChd7aUsbPrinter {
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static final ArrayDeque<Byte> replies = new ArrayDeque<>();
    private static final int[] window = new int[3];
    private static boolean coverOpen;
    private static boolean paper = true;

    /** The printer as the USB host sees it. */
    public static UsbDevice device() {
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[]{printerInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0FE6, 0x811E, 0, 0, 0, "CHD", "CHD-7A printer",
                "1.0", new UsbConfiguration[]{configuration}, "CHD7A0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "CHD7A0001";
                    }
                });
    }

    public static synchronized void setCoverOpen(boolean open) {
        coverOpen = open;
    }

    public static synchronized void setPaper(boolean loaded) {
        paper = loaded;
    }

    /** Everything written to the printer so far. */
    public static synchronized byte[] getReceived() {
        return received.toByteArray();
    }

    @Resetter
    public static synchronized void reset() {
        received.reset();
        replies.clear();
        window[0] = window[1] = window[2] = 0;
        coverOpen = false;
        paper = true;
    }

    private static synchronized void take(byte[] buffer, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int b = buffer[i] & 0xFF;
            received.write(b);
            window[0] = window[1];
            window[1] = window[2];
            window[2] = b;
            if (window[0] == 0x10 && window[1] == 0x04) {
                // DLE EOT 2: offline status, bit 2 = cover open; DLE EOT 4: roll paper, bits 5-6 = end.
                int answer = 0x12;
                if (b == 2 && coverOpen) {
                    answer |= 0x04;
                } else if (b == 4 && !paper) {
                    answer |= 0x60;
                }
                replies.add((byte) answer);
                window[1] = window[2] = 0;
            }
        }
    }

    private static synchronized int give(byte[] buffer, int offset, int length) {
        int n = 0;
        while (n < length && !replies.isEmpty()) {
            buffer[offset + n++] = replies.poll();
        }
        return n > 0 ? n : -1;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            take(buffer, offset, length);
            return length;
        }
        return give(buffer, offset, length);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected void close() {
    }
}
