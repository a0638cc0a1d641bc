package com.belvinia.zvtpayment.zvt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvinia.androidlib.Communications.ports.SerialPort;
import com.belvinia.zvtpayment.zvt.commands.ZvtCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A payment terminal spoken to over the ZVT (ECR interface) protocol: APDUs of class, instruction,
 * length and data, over TCP as they are, or over a serial line in DLE STX / DLE ETX frames with a
 * CRC. The terminal's replies are read on a worker thread, acknowledged, and reported to the
 * Listener on the main thread.
 */
public class ZvtTerminal {
    private static final String TAG = "ZvtTerminal";
    private static final byte[] ACK = {(byte) 0x80, 0x00, 0x00};
    private static final int DLE = 0x10, STX = 0x02, ETX = 0x03;

    public interface Listener {
        void onTerminalReady();

        void onInitializeFailed(String message);

        void onError(String message);

        void onTransactionComplete(String referenceId);

        void onZvtDisplay(String text);

        void onIdle();

        void onDisplayText(String text);

        void onPrintText(String receiptText);
    }

    /**
     * Set by the service once a registration has been completed.
     */
    public boolean initialized;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final String ipAddress;
    private final int port;
    private final String serialPortName;
    private final int[] serialSettings;
    private Listener listener;
    private String deviceName;
    private volatile Object connection;
    private InputStream input;
    private OutputStream output;
    private volatile boolean registering;
    private volatile boolean aborting;
    private String receiptNumber = "";
    private String lastReceiptNumber;
    private final StringBuilder receipt = new StringBuilder();

    public ZvtTerminal(Context context, String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.serialPortName = null;
        this.serialSettings = null;
    }

    public ZvtTerminal(Context context, String serialPortName, int baudRate, int dataBits, int stopBits, int parity) {
        this.ipAddress = null;
        this.port = 0;
        this.serialPortName = serialPortName;
        this.serialSettings = new int[]{baudRate, dataBits, parity, stopBits};
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The open socket or serial port, or null while there is none.
     */
    public Object getConnection() {
        return connection;
    }

    /**
     * The receipt number of the last financial transaction the terminal completed, or null.
     */
    public String getLastReceiptNumber() {
        return lastReceiptNumber;
    }

    /**
     * Opens the connection off the calling thread (waiting up to 5 s for it) and starts reading.
     */
    public void connect() {
        Thread opener = new Thread(() -> {
            try {
                if (serialPortName == null) {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(ipAddress, port), 5000);
                    input = socket.getInputStream();
                    output = socket.getOutputStream();
                    connection = socket;
                } else {
                    SerialPort serial = new SerialPort(serialPortName, serialSettings[0], serialSettings[1], serialSettings[2], serialSettings[3], 0, 0);
                    serial.open();
                    input = new InputStream() {
                        private final byte[] one = new byte[1];

                        @Override
                        public int read() throws IOException {
                            return serial.read(one) < 1 ? -1 : one[0] & 0xFF;
                        }
                    };
                    output = new OutputStream() {
                        @Override
                        public void write(int b) throws IOException {
                            serial.write(new byte[]{(byte) b});
                        }
                    };
                    connection = serial;
                }
                new Thread(this::readLoop, "ZvtTerminal-" + deviceName).start();
            } catch (Exception e) {
                Log.d(TAG, "connect failed: " + e.getMessage());
            }
        });
        opener.start();
        try {
            opener.join(5000);
        } catch (InterruptedException ignored) {
        }
    }

    public void disconnect() {
        Object open = connection;
        connection = null;
        try {
            if (open instanceof Socket) {
                ((Socket) open).close();
            } else if (open instanceof SerialPort) {
                ((SerialPort) open).close();
            }
        } catch (IOException ignored) {
        }
        writer.shutdown();
    }

    /**
     * Registration (06 00): password, config byte (the ECR prints payment and administration
     * receipts and shows intermediate status), currency EUR.
     */
    public void initialize() {
        registering = true;
        send(ZvtCommand.apdu(0x06, 0x00, new byte[]{0, 0, 0, 0x0E, 0x09, 0x78}));
    }

    /**
     * Sends an APDU on the writer thread; a failure is reported as an error.
     */
    public void send(byte[] apdu) {
        aborting = apdu[0] == 0x06 && apdu[1] == (byte) 0xB0;
        writer.execute(() -> {
            try {
                write(apdu);
            } catch (Exception e) {
                report(() -> listener.onError(e.getMessage()));
            }
        });
    }

    private synchronized void write(byte[] apdu) throws IOException {
        OutputStream out = output;
        if (out == null) {
            throw new IOException("Not connected");
        }
        if (connection instanceof SerialPort) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(DLE);
            frame.write(STX);
            for (byte b : apdu) {
                frame.write(b);
                if ((b & 0xFF) == DLE) {
                    frame.write(DLE);
                }
            }
            frame.write(DLE);
            frame.write(ETX);
            int crc = crc(apdu);
            frame.write(crc & 0xFF);
            frame.write(crc >> 8);
            out.write(frame.toByteArray());
        } else {
            out.write(apdu);
        }
        out.flush();
    }

    /**
     * CRC-CCITT (0x1021, bit-reversed, start 0) over the data and ETX, as the serial frames carry it.
     */
    private static int crc(byte[] data) {
        int crc = 0;
        for (int i = 0; i <= data.length; i++) {
            crc ^= i < data.length ? data[i] & 0xFF : ETX;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return crc;
    }

    private void readLoop() {
        try {
            while (connection != null) {
                byte[] apdu = connection instanceof SerialPort ? readFrame() : readApdu(input);
                if (apdu == null) {
                    break;
                }
                handle(apdu);
            }
        } catch (IOException e) {
            Log.d(TAG, "read failed: " + e.getMessage());
        }
        if (connection != null) {
            report(() -> listener.onError("Connection lost"));
        }
    }

    /**
     * One APDU: class, instruction, length (FF and two bytes little-endian when long), data.
     */
    public static byte[] readApdu(InputStream in) throws IOException {
        int cls = in.read(), instr = in.read(), length = in.read();
        if (cls < 0 || instr < 0 || length < 0) {
            return null;
        }
        if (length == 0xFF) {
            length = in.read() | (in.read() << 8);
        }
        byte[] apdu = new byte[2 + length];
        apdu[0] = (byte) cls;
        apdu[1] = (byte) instr;
        for (int i = 2; i < apdu.length; i++) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            apdu[i] = (byte) b;
        }
        return apdu;
    }

    private byte[] readFrame() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int b;
        while ((b = input.read()) >= 0 && b != STX) {
            // skip the terminal's ACK/NAK bytes and the DLE that opens a frame
        }
        while ((b = input.read()) >= 0) {
            if (b == DLE) {
                b = input.read();
                if (b == ETX) {
                    input.read();
                    input.read();
                    output.write(0x06);
                    byte[] apdu = data.toByteArray();
                    return readApdu(new java.io.ByteArrayInputStream(apdu));
                }
            }
            data.write(b);
        }
        return null;
    }

    private void handle(byte[] apdu) throws IOException {
        int cls = apdu[0] & 0xFF, instr = apdu[1] & 0xFF;
        if (cls == 0x80) {
            // acknowledgement of our command; an abort ends with it
            if (aborting) {
                aborting = false;
                report(() -> listener.onTransactionComplete(""));
            }
            return;
        }
        if (cls == 0x84) {
            String text = "Terminal error " + String.format("%02X", instr);
            if (registering) {
                registering = false;
                report(() -> listener.onInitializeFailed(text));
            } else {
                report(() -> listener.onError(text));
            }
            return;
        }
        write(ACK);
        if (cls == 0x04 && instr == 0xFF) {
            String text = apdu.length > 2 ? intermediateStatus(apdu[2] & 0xFF) : "";
            report(() -> listener.onDisplayText(text));
        } else if (cls == 0x04 && instr == 0x0F) {
            readStatusInformation(apdu);
        } else if (cls == 0x06 && instr == 0xD1) {
            receipt.append(new String(apdu, 3, apdu.length - 3, "ISO-8859-1")).append('\n');
        } else if (cls == 0x06 && instr == 0x0F) {
            boolean registration = registering;
            registering = false;
            String reference = receiptNumber;
            receiptNumber = "";
            if (!reference.isEmpty()) {
                lastReceiptNumber = reference;
            }
            flushReceipt();
            report(registration ? () -> listener.onTerminalReady() : () -> listener.onTransactionComplete(reference));
        } else if (cls == 0x06 && instr == 0x1E) {
            String text = resultText(apdu.length > 2 ? apdu[2] & 0xFF : 0xFF);
            boolean registration = registering;
            registering = false;
            receiptNumber = "";
            flushReceipt();
            report(registration ? () -> listener.onInitializeFailed(text) : () -> listener.onZvtDisplay(text));
        }
    }

    /**
     * Status information (04 0F): the bitmaps of fixed length are read in turn; 87 (receipt number,
     * BCD) is kept as the reference of the transaction.
     */
    private void readStatusInformation(byte[] apdu) {
        int i = 2;
        while (i < apdu.length) {
            int bmp = apdu[i++] & 0xFF;
            int length;
            switch (bmp) {
                case 0x27: case 0x19: case 0x8A: length = 1; break;
                case 0x0D: case 0x0E: case 0x17: case 0x49: case 0x87: length = 2; break;
                case 0x0B: case 0x0C: case 0x88: length = 3; break;
                case 0x29: length = 4; break;
                case 0x04: length = 6; break;
                default: return;
            }
            if (bmp == 0x87 && i + 2 <= apdu.length) {
                receiptNumber = String.format("%02X%02X", apdu[i], apdu[i + 1]);
            }
            i += length;
        }
    }

    private void flushReceipt() {
        if (receipt.length() > 0) {
            String text = receipt.toString();
            receipt.setLength(0);
            report(() -> listener.onPrintText(text));
        }
    }

    private static String intermediateStatus(int code) {
        switch (code) {
            case 0x01: return "Please watch PIN-pad";
            case 0x0A: return "Insert card";
            case 0x0E: return "Please wait";
            case 0x17: return "Please wait";
            default: return "Terminal status " + String.format("%02X", code);
        }
    }

    private static String resultText(int code) {
        switch (code) {
            case 0x05: return "Declined";
            case 0x64: return "Card not readable";
            case 0x6C: return "Aborted";
            case 0xB4: return "Already reversed";
            case 0xB5: return "Reversal not possible";
            case 0xC3: return "Maximum amount exceeded";
            default: return "Terminal error " + String.format("%02X", code);
        }
    }

    private void report(Runnable call) {
        mainHandler.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }
}
