// Stand-in for the card terminal that the SPI SDK (il.co.modularity.spi) talks to, over TCP on
// 127.0.0.1 (one JSON object a line). It must be established with a retailer id before it takes
// transactions; it approves sales up to CARD_LIMIT and refunds, cancels an approved transaction
// once by its UID, and reports its totals (X), or reports and closes them at the end of the day (Z).
package standin.pax;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SpiTerminalStandIn implements AutoCloseable {
    /** Sales above this amount (in agorot) are declined by the issuer. */
    public static final int CARD_LIMIT = 50000;
    private final ServerSocket server;
    private final List<JSONObject> journal = new ArrayList<>();
    private String retailer;
    private int nextRrn = 1;

    public SpiTerminalStandIn() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "spi-terminal");
        t.setDaemon(true);
        t.start();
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
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                String line;
                while ((line = in.readLine()) != null) {
                    out.println(handle(new JSONObject(line)));
                }
            } catch (IOException | JSONException ignored) {
            }
        }
    }

    private synchronized JSONObject handle(JSONObject request) throws JSONException {
        String cmd = request.getString("cmd");
        if (cmd.equals("INIT")) {
            return ok().put("established", retailer != null);
        }
        if (cmd.equals("ESTABLISH")) {
            String id = request.optString("retailer");
            if (id.isEmpty()) {
                return fail("SPI_FAIL", "Retailer id missing");
            }
            retailer = id;
            return ok();
        }
        if (retailer == null) {
            return fail("SPI_NO_INIT", "Terminal not established");
        }
        switch (cmd) {
            case "TRX":
                return transaction(request);
            case "REPORT":
                return report(request.getString("type"), request.optBoolean("endOfDay"));
            default:
                return fail("SPI_INVALID", "No transaction in progress");
        }
    }

    private JSONObject transaction(JSONObject request) throws JSONException {
        String type = request.getString("type");
        int amount = request.getInt("amount");
        if (type.equals("SALE") && amount > CARD_LIMIT) {
            return ok().put("code", 51).put("message", "Declined by issuer");
        }
        if (type.equals("CANCEL")) {
            JSONObject original = find(request.optString("uid"));
            if (original == null) {
                return ok().put("code", 36).put("message", "Transaction not found");
            }
            original.put("cancelled", true);
        }
        String rrn = String.format("%012d", nextRrn++);
        journal.add(new JSONObject().put("uid", rrn).put("type", type).put("amount", amount));
        JSONArray customer = new JSONArray()
                .put(line(type, money(amount))).put(line("RETAILER", retailer)).put(line("RRN", rrn)).put(line("APPROVED", "00"));
        JSONArray merchant = new JSONArray(customer.toString()).put(line("COPY", "MERCHANT"));
        return ok().put("code", 0).put("message", "Approved").put("rrn", rrn).put("uid", rrn)
                .put("customer", customer).put("merchant", merchant);
    }

    private JSONObject find(String uid) throws JSONException {
        for (JSONObject entry : journal) {
            if (entry.getString("uid").equals(uid) && !entry.getString("type").equals("CANCEL") && !entry.optBoolean("cancelled")) {
                return entry;
            }
        }
        return null;
    }

    private JSONObject report(String type, boolean endOfDay) throws JSONException {
        int sales = 0, refunds = 0, count = 0;
        for (JSONObject entry : journal) {
            if (entry.optBoolean("cancelled") || entry.getString("type").equals("CANCEL")) {
                continue;
            }
            count++;
            if (entry.getString("type").equals("SALE")) {
                sales += entry.getInt("amount");
            } else {
                refunds += entry.getInt("amount");
            }
        }
        String text = type + " REPORT " + retailer + "\nTRANSACTIONS " + count + "\nSALES " + money(sales) + "\nREFUNDS " + money(refunds) + "\n";
        if (endOfDay) {
            journal.clear();
        }
        return ok().put("report", text);
    }

    private static JSONArray line(String key, String value) {
        return new JSONArray().put(key).put(value);
    }

    private static String money(int agorot) {
        return String.format("%d.%02d", agorot / 100, agorot % 100);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", "SPI_SUCCESS");
    }

    private static JSONObject fail(String ret, String error) throws JSONException {
        return new JSONObject().put("ret", ret).put("error", error);
    }
}
