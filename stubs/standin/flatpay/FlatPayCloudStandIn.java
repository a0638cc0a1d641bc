// Stand-in for the FlatPay cloud server (https://socket.flatpay.dk/socket/...) that the FlatPay
// HTTP transport posts to, on 127.0.0.1:443 over TLS with a certificate for socket.flatpay.dk made
// at start-up (keytool); the JVM's hosts file (jdk.net.hosts.file) maps that name to 127.0.0.1.
// guid: a login with a user name and a password gets a new guid (the plain body). transactionlistener:
// with a known guid, a SALE or REFUND of the amount (minor units) is kept and answered with both
// receipts; a zero amount or a sale above CARD_LIMIT is declined. cancel: answered with what it
// cancelled. xreport/zreport: the kept transactions' totals (zreport then clears them).
package standin.flatpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import standin.StandInTls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FlatPayCloudStandIn implements Closeable {
    /** Sales above this amount (in minor units) are declined by the issuer. */
    public static final long CARD_LIMIT = 50000;

    private final StandInTls mTls;
    private final HttpsServer mServer;
    private final Set<String> mGuids = ConcurrentHashMap.newKeySet();
    private final List<JSONObject> mTransactions = new ArrayList<>();
    private int mReference;

    public FlatPayCloudStandIn(File workDir) throws Exception {
        mTls = new StandInTls(workDir, "flatpay", "CN=socket.flatpay.dk", "dns:socket.flatpay.dk");
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 5);
        mServer.setHttpsConfigurator(new HttpsConfigurator(mTls.context));
        mServer.createContext("/socket/", this::handle);
        mServer.start();
    }

    public String getTrustStorePath() {
        return mTls.trustStore.getPath();
    }

    public String getTrustStorePassword() {
        return StandInTls.PASSWORD;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/socket/".length());
        int code = 200;
        String answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("guid")) {
                if (request.has("username") && request.has("password")) {
                    answer = UUID.randomUUID().toString();
                    mGuids.add(answer);
                } else {
                    code = 401;
                    answer = "missing credentials";
                }
            } else if (!mGuids.contains(request.optString("guid"))) {
                code = 401;
                answer = "unknown guid";
            } else if (path.equals("transactionlistener")) {
                answer = transaction(request).toString();
            } else if (path.equals("cancel")) {
                answer = new JSONObject().put("cancelled", false).toString();
            } else if (path.equals("xreport") || path.equals("zreport")) {
                answer = report(path.equals("zreport")).toString();
            } else {
                code = 404;
                answer = "unknown request";
            }
        } catch (JSONException e) {
            code = 400;
            answer = e.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject transaction(JSONObject request) throws JSONException {
        long amount = Long.parseLong(request.getString("amount"));
        String type = request.getString("transactionType");
        String responseCode = amount <= 0 ? "13" : type.equals("SALE") && amount > CARD_LIMIT ? "51" : "00";
        boolean approved = responseCode.equals("00");
        String reference = approved ? String.format("%012d", ++mReference) : "";
        if (approved) {
            mTransactions.add(new JSONObject().put("type", type).put("amount", amount));
        }
        return new JSONObject()
                .put("transApproved", approved)
                .put("responseCode", responseCode)
                .put("retrievalReferenceNumber", reference)
                .put("amountGratuity", 0)
                .put("cvmSigRequired", false)
                .put("merchantReceipt", receipt("MERCHANT COPY", type, amount, approved).toString())
                .put("cardholderReceipt", receipt("CARDHOLDER COPY", type, amount, approved).toString());
    }

    private static JSONArray receipt(String copy, String type, long amount, boolean approved) {
        return new JSONArray().put(copy).put(type)
                .put(String.format("AMOUNT DKK %d.%02d", amount / 100, amount % 100))
                .put(approved ? "APPROVED" : "DECLINED");
    }

    private synchronized JSONObject report(boolean clear) throws JSONException {
        long saleCount = 0, saleAmount = 0, refundCount = 0, refundAmount = 0;
        for (JSONObject t : mTransactions) {
            if (t.getString("type").equals("SALE")) {
                saleCount++;
                saleAmount += t.getLong("amount");
            } else {
                refundCount++;
                refundAmount += t.getLong("amount");
            }
        }
        if (clear) {
            mTransactions.clear();
        }
        return new JSONObject().put("reportResponse", true)
                .put("saleCount", saleCount).put("saleAmount", saleAmount)
                .put("refundCount", refundCount).put("refundAmount", refundAmount)
                .put("completionCount", 0).put("completionAmount", 0)
                .put("cashbackCount", 0).put("cashbackAmount", 0)
                .put("gratuityCount", 0).put("gratuityAmount", 0);
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
