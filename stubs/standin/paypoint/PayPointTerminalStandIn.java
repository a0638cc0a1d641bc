// Stand-in for a payment terminal on the LAN that the ECR's PayPoint library (no.ralvebex.paypoint,
// ethernet protocol) connects to: packages of a two-byte big-endian length, a three-letter tag,
// the message and ';'. The version message ('a') is answered with the terminal's ready status and
// a return to local mode; transactions ('Q') show a display text, print a receipt and return to
// local mode approved, or declined over the card limit; a reversal needs an approved purchase of
// the same amount not reversed yet; administrations ('S') print the totals of the batch (the
// reconciliation and the Z report close it) or are refused when unknown.
package standin.paypoint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PayPointTerminalStandIn implements AutoCloseable {
    private static final int CARD_LIMIT = 50000;
    private final ServerSocket server;
    private final List<Integer> batch = new ArrayList<>();
    private Integer lastPurchase;
    private int session;

    public PayPointTerminalStandIn() throws IOException {
        server = new ServerSocket(0);
        Thread t = new Thread(this::acceptLoop, "PayPointTerminalStandIn");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "PayPointTerminalSession");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int length = in.readUnsignedShort();
                byte[] body = new byte[length];
                in.readFully(body);
                // tag "ECR", the message, ';'
                String msg = new String(body, 3, length - 4, StandardCharsets.ISO_8859_1);
                synchronized (this) {
                    handle(msg, out);
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void handle(String msg, OutputStream out) throws IOException {
        switch (msg.charAt(0)) {
            case 'a':
                // status: '1' = ready
                send(out, "I32" + "        " + "1");
                send(out, "D 0" + "00;");
                break;
            case 'Q':
                transaction(msg.charAt(26), Integer.parseInt(msg.substring(27, 38).trim()), out);
                break;
            case 'S':
                admin(msg.substring(25, 27), out);
                break;
            default:
                // '[00]' acknowledgements
                break;
        }
    }

    private void transaction(char type, int amount, OutputStream out) throws IOException {
        send(out, "A 1 " + "INSERT CARD");
        boolean ok;
        String kind;
        switch (type) {
            case '0':
                kind = "PURCHASE";
                ok = amount <= CARD_LIMIT;
                if (ok) lastPurchase = amount;
                break;
            case '1':
                kind = "REFUND";
                ok = amount <= CARD_LIMIT;
                break;
            case '2':
                kind = "REVERSAL";
                ok = lastPurchase != null && lastPurchase == amount;
                lastPurchase = null;
                break;
            default:
                kind = "TYPE " + type;
                ok = false;
        }
        String text = kind + " " + amount + (ok ? " APPROVED" : " DECLINED");
        send(out, "B   " + text);
        if (ok) {
            batch.add(type == '0' ? amount : -amount);
            session++;
            // result ' ', accumulator '"' for purchases and ' ' for credits, issuer 03; card product and entry in fields 6 and 7
            send(out, "D " + (type == '0' ? "\"" : " ") + "03;400000******0002;" + session + ";1;" + session + ";" + session + ";CARD;CHIP;");
        } else {
            send(out, "D!007;");
        }
    }

    private void admin(String code, OutputStream out) throws IOException {
        boolean close = code.equals("10") || code.equals("17");
        boolean known = close || code.equals("16");
        if (!known) {
            send(out, "D!000;");
            return;
        }
        int total = 0;
        for (int a : batch) total += a;
        send(out, "B   " + (code.equals("10") ? "RECONCILIATION" : code.equals("16") ? "X REPORT" : "Z REPORT")
                + "\nCOUNT " + batch.size() + "\nTOTAL " + total);
        if (close) batch.clear();
        send(out, "D 000;");
    }

    /** One package: length, tag "TRM", message, ';'. */
    private static void send(OutputStream out, String message) throws IOException {
        byte[] m = message.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        int length = m.length + 4;
        p.write(length >> 8);
        p.write(length);
        p.write("TRM".getBytes(StandardCharsets.ISO_8859_1));
        p.write(m);
        p.write(';');
        out.write(p.toByteArray());
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
