package com.belvinia.ecroandroid.peripherals.nfcScanner;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Beeptify extends NfcScanner implements NfcScannerWithDisplay {

    private enum DisplayLine {Line1, Line2}

    /**
     * Builds a frame of five header bytes followed by at most 16 text bytes. The fourth byte
     * selects the line offset and the fifth holds the copied length. For example, a 20-byte input
     * gives length 16 and a 21-byte buffer, so its last four bytes are cut.
     */
    private void writeLine(byte[] lineMessageBytes, DisplayLine lineNumer) {
        int length = Math.min(16, lineMessageBytes.length);
        byte[] buffer = new byte[5 + length];
        buffer[0] = (byte) 0xff;
        buffer[1] = 0x01;
        buffer[2] = 0x68;
        buffer[3] = (byte) (lineNumer == DisplayLine.Line1 ? 0x00 : 0x40);
        buffer[4] = (byte) length;
        System.arraycopy(lineMessageBytes, 0, buffer, 5, length);
        sendCommand((byte) 0x6b, buffer);
    }

    public Beeptify(UsbManager usbManager, NfcScanner.Listener listener, NfcScannerInterface.NfcScanMode scanMode) {
        super(usbManager, listener, scanMode);
    }

    @Override
    public void clearDisplay() {
        sendCommand((byte) 0x6b, new byte[] {(byte) 0xff, 0x00, 0x60, 0x00, 0x00});
    }

    @Override
    public void displayMessage(String message) {
        byte[] messageBytes = message.getBytes(StandardCharsets.US_ASCII);
        writeLine(messageBytes, DisplayLine.Line1);
        if (messageBytes.length > 16) {
            writeLine(Arrays.copyOfRange(messageBytes, 16, messageBytes.length), DisplayLine.Line2);
        }
    }

    @Override
    protected byte[] getUIDApdu() {
        return new byte[] {(byte) 0xff, (byte) 0xca, 0x00, 0x00, 0x00};
    }

    @Override
    public boolean isSupported(UsbDevice device) {
        // getProductName can return null, so a null name is rejected before the prefix test.
        String deviceName = device.getProductName();
        return deviceName != null && deviceName.startsWith("ACR1222L");
    }

    @Override
    protected boolean isTagConnected(ByteBuffer buffer) {
        // Only the second byte of the interrupt packet is examined, and the value 3 counts as a
        // tag being present.
        return buffer.get(1) == 3;
    }
}
