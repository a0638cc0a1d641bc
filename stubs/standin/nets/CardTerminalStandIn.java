// Stand-in for the card payment terminal that the netspayment module reaches through
// eu.quamera.baxi.client.BaxiCtrl on the "ip" link: like the terminal on the LAN, it connects to
// the register's socket listener port and exchanges length-prefixed frames (see BaxiCtrl). It
// approves a purchase up to its card limit and declines above it, approves refunds, reverses only
// the last approved purchase of the same amount, keeps the batch totals that the end of day prints
// and clears, and refuses the administration codes it does not know.
package standin.nets;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class CardTerminalStandIn implements Runnable {
    public static final int CARD_LIMIT = 50000;
    private static final String FS = "\u001C";
    private static final String TERMINAL_ID = "75001234";

    private final Socket socket;
    private int lastApproved = -1;
    private int count;
    private int total;
    private int sequence;
    private volatile boolean sendInTwoParts;

    /** Connects to the register at host:port and starts answering. */
    public CardTerminalStandIn(String host, int port) throws IOException {
        socket = new Socket(host, port);
        Thread thread = new Thread(this, "CardTerminalStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public void close() throws IOException {
        socket.close();
    }

    /** From now on each frame's body goes out in two TCP segments, as over a slow LAN. */
    public void sendInTwoParts() throws IOException {
        socket.setTcpNoDelay(true);
        sendInTwoParts = true;
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                if (body.length > 0) {
                    String frame = new String(body, StandardCharsets.ISO_8859_1);
                    answer(frame.charAt(0), frame.substring(1).split(FS, -1));
                }
            }
        } catch (IOException e) {
            // the register closed the link
        }
    }

    private void answer(char code, String[] f) throws IOException {
        switch (code) {
            case 'a': // device attributes: tell who we are, then that we are ready
                send("c" + TERMINAL_ID);
                send("I32");
                break;
            case 'T':
                send("[ACCEPTED");
                transfer(f[1].charAt(0), Integer.parseInt(f[2]), f[10]);
                send("I32");
                break;
            case 'M':
                send("[ACCEPTED");
                administration(Integer.parseInt(f[0]));
                send("I32");
                break;
            default:
                send("[UNKNOWN FRAME");
        }
    }

    private void transfer(char type, int amount, String authCode) throws IOException {
        send("A" + 1 + FS + 0 + FS + "PRESENT CARD");
        String reason = "";
        switch (type) {
            case '0':
            case '3':
                if (amount > CARD_LIMIT) reason = "CARD LIMIT EXCEEDED";
                break;
            case '1':
                break;
            case '2':
                if (amount != lastApproved) reason = "NO SUCH TRANSACTION";
                break;
            case '@':
                if (authCode.isEmpty()) reason = "AUTH CODE MISSING";
                break;
            default:
                reason = "NOT SUPPORTED";
        }
        boolean approved = reason.isEmpty();
        if (approved) {
            int signed = (type == '1' || type == '2') ? -amount : amount;
            lastApproved = (type == '0' || type == '3') ? amount : -1;
            count++;
            total += signed;
        }
        String stan = approved ? String.format(Locale.ROOT, "%06d", ++sequence) : "";
        send("B" + String.format(Locale.ROOT, "TYPE %c\nAMOUNT %d.%02d\n%s\n", type, amount / 100, amount % 100,
                approved ? "APPROVED " + stan : "DECLINED " + reason));
        // local mode: result data, result (0 approved, 2 declined), accumulator, issuer, pan,
        // time, verification, session, STAN/auth, sequence, total, rejection source and reason, tip,
        // surcharge, terminal, merchant, issuer name, response code, TCC
        send("D" + String.join(FS, approved ? "APPROVED" : "DECLINED", approved ? "0" : "2", "1", "3",
                "************1234", "", "1", "001", stan, stan, String.valueOf(amount), approved ? "0" : "1",
                reason, "0", "0", TERMINAL_ID, "", "CARD", approved ? "00" : "05", approved ? "TC" : ""));
    }

    private void administration(int admCode) throws IOException {
        boolean known = admCode == 0x3030 || admCode == 0x3130 || admCode == 0x3032;
        if (known) {
            send("B" + String.format(Locale.ROOT, "%s\nCOUNT %d\nTOTAL %d.%02d\n",
                    admCode == 0x3032 ? "X REPORT" : "RECONCILIATION", count, total / 100, Math.abs(total % 100)));
            if (admCode != 0x3032) {
                count = 0;
                total = 0;
                lastApproved = -1;
            }
        } else {
            send("A" + 1 + FS + 0 + FS + "NOT SUPPORTED");
        }
        // administration results: 1 done, 2 refused
        send("D" + (known ? "DONE" + FS + "1" : "REFUSED" + FS + "2"));
    }

    private synchronized void send(String frame) throws IOException {
        byte[] body = frame.getBytes(StandardCharsets.ISO_8859_1);
        byte[] message = new byte[body.length + 2];
        message[0] = (byte) (body.length >> 8);
        message[1] = (byte) body.length;
        System.arraycopy(body, 0, message, 2, body.length);
        OutputStream out = socket.getOutputStream();
        int firstPart = sendInTwoParts ? 2 + body.length / 2 : message.length;
        out.write(message, 0, firstPart);
        out.flush();
        if (firstPart < message.length) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.write(message, firstPart, message.length - firstPart);
            out.flush();
        }
    }
}
