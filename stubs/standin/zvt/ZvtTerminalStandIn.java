// Stand-in for a ZVT payment terminal on the local network (a device): listens on 127.0.0.1, reads
// the register's APDUs and answers them as a terminal does (acknowledge, status information, receipt
// lines, completion or abort), approving, declining or refusing each request by its content.
package standin.zvt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZvtTerminalStandIn implements AutoCloseable {
    /** Amounts above this (in cents) are declined by the card issuer. */
    public static final long LIMIT = 50000;

    private final ServerSocket server;
    /** Receipt number -> amount in cents (negative for refunds) of the open batch. */
    private final Map<Integer, Long> batch = new LinkedHashMap<>();
    private final Map<Integer, Boolean> reversed = new LinkedHashMap<>();
    private int nextReceipt = 1;
    private InputStream in;
    private OutputStream out;

    public ZvtTerminalStandIn() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "ZvtTerminalStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                in = socket.getInputStream();
                out = socket.getOutputStream();
                byte[] apdu;
                while ((apdu = read()) != null) {
                    answer(apdu);
                }
            } catch (IOException ignored) {
                // the register went away: wait for the next connection
            }
        }
    }

    private byte[] read() throws IOException {
        int cls = in.read(), instr = in.read(), length = in.read();
        if (length < 0) {
            return null;
        }
        if (length == 0xFF) {
            length = in.read() | (in.read() << 8);
        }
        byte[] apdu = new byte[2 + length];
        apdu[0] = (byte) cls;
        apdu[1] = (byte) instr;
        for (int i = 2; i < apdu.length; i++) {
            apdu[i] = (byte) in.read();
        }
        return apdu;
    }

    private void send(int cls, int instr, byte[] data) throws IOException {
        out.write(cls);
        out.write(instr);
        out.write(data.length);
        out.write(data);
        out.flush();
    }

    /** Sends a terminal message and waits for the register's acknowledgement (80 00). */
    private void sendAwaitAck(int cls, int instr, byte[] data) throws IOException {
        send(cls, instr, data);
        byte[] reply = read();
        if (reply == null || (reply[0] & 0xFF) != 0x80) {
            throw new IOException("no acknowledgement");
        }
    }

    private void answer(byte[] apdu) throws IOException {
        if ((apdu[0] & 0xFF) != 0x06) {
            send(0x84, 0x83, new byte[0]); // command not supported
            return;
        }
        int instr = apdu[1] & 0xFF;
        switch (instr) {
            case 0x00: // registration
                ack();
                sendAwaitAck(0x06, 0x0F, new byte[0]);
                break;
            case 0x01: // authorization
                payment(amount(apdu), false);
                break;
            case 0x31: // refund
                payment(amount(apdu), true);
                break;
            case 0x30: // reversal
                reversal(apdu);
                break;
            case 0x50: // end of day
                ack();
                totals("END OF DAY");
                batch.clear();
                reversed.clear();
                sendAwaitAck(0x06, 0x0F, new byte[0]);
                break;
            case 0x10: // turnover totals
            case 0x12: // turnover receipts
                ack();
                totals("TURNOVER");
                sendAwaitAck(0x06, 0x0F, new byte[0]);
                break;
            case 0xB0: // abort: nothing runs here
                ack();
                break;
            default:
                send(0x84, 0x83, new byte[0]);
        }
    }

    private void ack() throws IOException {
        send(0x80, 0x00, new byte[0]);
    }

    private void payment(long cents, boolean refund) throws IOException {
        if (cents < 0) {
            send(0x84, 0x9A, new byte[0]); // no amount: protocol error
            return;
        }
        ack();
        sendAwaitAck(0x04, 0xFF, new byte[]{0x0A}); // insert card
        if (cents > LIMIT) {
            sendAwaitAck(0x06, 0x1E, new byte[]{0x05});
            return;
        }
        int receipt = nextReceipt++;
        batch.put(receipt, refund ? -cents : cents);
        approved(receipt, cents, refund ? "REFUND" : "PAYMENT");
    }

    private void reversal(byte[] apdu) throws IOException {
        Integer receipt = null;
        for (int i = 5; i + 2 < apdu.length; i++) {
            if ((apdu[i] & 0xFF) == 0x87) {
                receipt = (int) fromBcd(apdu, i + 1, 2);
                break;
            }
        }
        ack();
        if (receipt == null || !batch.containsKey(receipt)) {
            sendAwaitAck(0x06, 0x1E, new byte[]{(byte) 0xB5});
        } else if (reversed.containsKey(receipt)) {
            sendAwaitAck(0x06, 0x1E, new byte[]{(byte) 0xB4});
        } else {
            reversed.put(receipt, true);
            long cents = batch.get(receipt);
            batch.put(receipt, 0L);
            approved(receipt, Math.abs(cents), "REVERSAL");
        }
    }

    private void approved(int receipt, long cents, String title) throws IOException {
        ByteArrayOutputStream status = new ByteArrayOutputStream();
        status.write(new byte[]{0x27, 0x00, 0x04});
        status.write(bcd(cents, 6));
        status.write(0x87);
        status.write(bcd(receipt, 2));
        sendAwaitAck(0x04, 0x0F, status.toByteArray());
        printLine(title);
        printLine(String.format("AMOUNT %d.%02d", cents / 100, cents % 100));
        printLine(String.format("RECEIPT %04d", receipt));
        printLine("APPROVED");
        sendAwaitAck(0x06, 0x0F, new byte[0]);
    }

    private void totals(String title) throws IOException {
        long total = 0;
        for (long cents : batch.values()) {
            total += cents;
        }
        printLine(title);
        printLine("COUNT " + batch.size());
        printLine(String.format("TOTAL %d.%02d", total / 100, Math.abs(total % 100)));
    }

    private void printLine(String text) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        line.write(0x00);
        line.write(text.getBytes("ISO-8859-1"));
        sendAwaitAck(0x06, 0xD1, line.toByteArray());
    }

    /** The amount (bitmap 04) of a command, in cents, or -1 when it has none. */
    private static long amount(byte[] apdu) {
        for (int i = 2; i + 6 < apdu.length; i++) {
            if (apdu[i] == 0x04) {
                return fromBcd(apdu, i + 1, 6);
            }
        }
        return -1;
    }

    private static long fromBcd(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            value = value * 100 + ((data[i] >> 4) & 0x0F) * 10 + (data[i] & 0x0F);
        }
        return value;
    }

    private static byte[] bcd(long value, int bytes) {
        byte[] result = new byte[bytes];
        for (int i = bytes - 1; i >= 0; i--) {
            result[i] = (byte) ((value % 10) | ((value / 10 % 10) << 4));
            value /= 100;
        }
        return result;
    }
}
