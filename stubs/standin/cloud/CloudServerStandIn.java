// Stand-in for the cloud server of cloudclientV1 on 127.0.0.1: a registration page whose script
// hands an issued API key and the API URL to the web view's "Android.setParams"; the sync API
// (GET <apiUrl><X-Sync-ID>: the tables published after that id under "root", a new X-Sync-ID,
// 304 when nothing is newer, 401 for an unknown key); and the log upload (POST <apiUrl>, kept
// with its Data-Descriptor), answered with what it received: {"DataDescriptor", "Lines"}.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CloudServerStandIn implements Closeable {

    public static class Upload {
        public final String dataDescriptor;
        public final String body;

        Upload(String dataDescriptor, String body) {
            this.dataDescriptor = dataDescriptor;
            this.body = body;
        }
    }

    private static class Change {
        final int version;
        final String table;
        final Object value;

        Change(int version, String table, Object value) {
            this.version = version;
            this.table = table;
            this.value = value;
        }
    }

    private static final String API_PATH = "/api/sync/";

    private final HttpServer mServer;
    private final List<String> mApiKeys = new ArrayList<>();
    private final List<Change> mChanges = new ArrayList<>();
    private final LinkedBlockingQueue<Upload> mUploads = new LinkedBlockingQueue<>();
    private int mVersion = 0;

    public CloudServerStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/register", this::register);
        mServer.createContext(API_PATH, this::api);
        mServer.start();
    }

    public String getRegistrationUrl() {
        return base() + "/register";
    }

    public String getApiUrl() {
        return base() + API_PATH;
    }

    /** A table (object or array) that the next sync hands out. */
    public synchronized void publish(String table, Object value) {
        mChanges.add(new Change(++mVersion, table, value));
    }

    public Upload awaitUpload(long timeoutMs) throws InterruptedException {
        return mUploads.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        mServer.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void register(HttpExchange exchange) throws IOException {
        String apiKey = UUID.randomUUID().toString();
        synchronized (this) {
            mApiKeys.add(apiKey);
        }
        String page = "<html><body><script>Android.setParams(\"" + apiKey + "\", \"" + getApiUrl()
                + "\");</script></body></html>";
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        reply(exchange, 200, page);
    }

    private void api(HttpExchange exchange) throws IOException {
        String apiKey = exchange.getRequestHeaders().getFirst("Authorization");
        synchronized (this) {
            if (!mApiKeys.contains(apiKey)) {
                reply(exchange, 401, "");
                return;
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = read(exchange.getRequestBody());
            String descriptor = exchange.getRequestHeaders().getFirst("Data-Descriptor");
            mUploads.add(new Upload(descriptor, body));
            try {
                reply(exchange, 200, new JSONObject().put("DataDescriptor", descriptor)
                        .put("Lines", body.isEmpty() ? 0 : body.split("\n").length).toString());
            } catch (JSONException e) {
                reply(exchange, 500, "");
            }
            return;
        }
        String syncIdStr = exchange.getRequestURI().getPath().substring(API_PATH.length());
        int syncId;
        try {
            syncId = Integer.parseInt(syncIdStr);
        } catch (NumberFormatException e) {
            reply(exchange, 400, "");
            return;
        }
        JSONObject root = new JSONObject();
        int version;
        synchronized (this) {
            version = mVersion;
            try {
                for (Change change : mChanges) {
                    if (change.version > syncId)
                        root.put(change.table, change.value);
                }
            } catch (JSONException e) {
                reply(exchange, 500, "");
                return;
            }
        }
        exchange.getResponseHeaders().add("X-Sync-ID", String.valueOf(version));
        if (root.length() == 0) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        try {
            reply(exchange, 200, new JSONObject().put("root", root).toString());
        } catch (JSONException e) {
            reply(exchange, 500, "");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
