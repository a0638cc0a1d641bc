// Stand-in for the PTMS (terminal management) server of PTMSClientV1 on 127.0.0.1, over TLS with a
// certificate made at start-up (keytool) that the client's trust store (getTrustStorePath) holds.
// Frames: protocol id, 4-byte little-endian length, packet (2-byte little-endian number, type or
// reserved byte, format 0 = JSON, then the JSON). Authorization (id 2, "1.4.0"): Authorize gets a
// new API key and the data server address (CloudSettings); with a registration code set, the
// server first asks for the code (GetUserEntry) and accepts only that code; with registration by QR
// set, it shows a QR (ShowQR) that names the terminal it was sent and a registration number, and issues
// the key once that QR's text is registered (registerQr). Data exchange (id 1, "1.10.0"): a poll
// with a known key gets a data header and the next queued data packet (tables and/or a command),
// else "nothing to send"; an unknown key gets "API key is not valid". Uploads: GetSyncId is
// answered with the last id stored under that name; a file sent with SetSyncId is kept and its id
// stored.
package standin.ptms;

import standin.StandInTls;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PtmsServerStandIn implements Closeable {

    public static class Upload {
        public final String syncName;
        public final String fileName;
        public final byte[] content;

        Upload(String syncName, String fileName, byte[] content) {
            this.syncName = syncName;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private static final int AUTHORIZATION = 2;
    private static final int DATA_EXCHANGE = 1;
    private static final int TYPE_DATA_HEADER = 1;
    private static final int TYPE_DATA = 2;

    private final StandInTls mTls;
    private final ServerSocket mAuthorizationServer;
    private final ServerSocket mDataServer;
    private final List<String> mApiKeys = new ArrayList<>();
    private final ConcurrentLinkedQueue<JSONObject> mOutgoing = new ConcurrentLinkedQueue<>();
    private final LinkedBlockingQueue<JSONObject> mReceived = new LinkedBlockingQueue<>();
    private final List<Socket> mSockets = new ArrayList<>();
    private final Map<String, String> mSyncIds = new HashMap<>();
    private volatile String mRegistrationCode;
    private volatile boolean mQrRegistration;
    // The connections that show a registration QR, by the QR's text.
    private final Map<String, Object[]> mShownQrs = new HashMap<>();
    private final LinkedBlockingQueue<Upload> mUploads = new LinkedBlockingQueue<>();

    public PtmsServerStandIn(File workDir) throws Exception {
        mTls = new StandInTls(workDir, "ptms", "CN=127.0.0.1", "ip:127.0.0.1");
        mAuthorizationServer = mTls.context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        mDataServer = mTls.context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        accept(mAuthorizationServer);
        accept(mDataServer);
    }

    public int getAuthorizationPort() {
        return mAuthorizationServer.getLocalPort();
    }

    public int getDataPort() {
        return mDataServer.getLocalPort();
    }

    public String getTrustStorePath() {
        return mTls.trustStore.getPath();
    }

    public String getTrustStorePassword() {
        return StandInTls.PASSWORD;
    }

    /** The code the terminal's user must enter before a key is issued. */
    public void requireRegistrationCode(String code) {
        mRegistrationCode = code;
    }

    /** The terminal's user registers it by a QR that the server has it show. */
    public void requireQrRegistration() {
        mQrRegistration = true;
    }

    /** The QR's text is registered (scanned by the shop's owner): the terminal that shows it gets its key. */
    public void registerQr(String qrText) throws IOException, JSONException {
        Object[] connection;
        synchronized (this) {
            connection = mShownQrs.remove(qrText);
        }
        if (connection != null)
            issueKey((OutputStream) connection[0], (int[]) connection[1]);
    }

    /** Content of a data packet ("data" tables and/or a "command") for the next poll. */
    public void queue(JSONObject packetContent) {
        mOutgoing.add(packetContent);
    }

    /** The next packet the client sent, with "protocolId" added. */
    public JSONObject awaitReceived(long timeoutMs) throws InterruptedException {
        return mReceived.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public Upload awaitUpload(long timeoutMs) throws InterruptedException {
        return mUploads.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public synchronized List<String> getIssuedApiKeys() {
        return new ArrayList<>(mApiKeys);
    }

    @Override
    public void close() {
        try {
            mAuthorizationServer.close();
            mDataServer.close();
        } catch (IOException ignored) {
        }
        synchronized (mSockets) {
            for (Socket socket : mSockets) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void accept(ServerSocket server) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    synchronized (mSockets) {
                        mSockets.add(socket);
                    }
                    Thread connection = new Thread(() -> serve(socket), "ptms-standin-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ptms-standin-accept");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        int[] outNumber = {0};
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int protocolId = in.read();
                if (protocolId < 0)
                    return;
                byte[] length = new byte[4];
                in.readFully(length);
                int size = (length[0] & 0xFF) | (length[1] & 0xFF) << 8 | (length[2] & 0xFF) << 16 | (length[3] & 0xFF) << 24;
                byte[] packet = new byte[size];
                in.readFully(packet);
                JSONObject json = new JSONObject(new String(packet, 4, size - 4, StandardCharsets.UTF_8));
                json.put("protocolId", protocolId);
                json.put("packetType", packet[2]);
                mReceived.add(json);
                if (protocolId == AUTHORIZATION)
                    authorize(json, out, outNumber);
                else if (protocolId == DATA_EXCHANGE && packet[2] == 0)
                    poll(json, out, outNumber);
                else if (protocolId == DATA_EXCHANGE && packet[2] == TYPE_DATA)
                    clientData(json, out, outNumber);
            }
        } catch (IOException | JSONException e) {
            // connection closed by the client
        }
    }

    private void authorize(JSONObject json, OutputStream out, int[] outNumber) throws IOException, JSONException {
        JSONObject command = json.optJSONObject("command");
        JSONObject entry = json.optJSONObject("data") != null ? json.getJSONObject("data").optJSONObject("UserEntry") : null;
        String code = mRegistrationCode;
        if (command != null && "Authorize".equals(command.optString("action")) && code != null) {
            JSONObject params = new JSONObject().put("promptText", "Registration code").put("maxLen", code.length()).put("numericOnly", true);
            send(out, AUTHORIZATION, outNumber, 0, new JSONObject().put("protocolVer", "1.4.0")
                    .put("command", new JSONObject().put("action", "GetUserEntry").put("EntryParams", params)));
            return;
        }
        if (entry != null && !entry.optString("text").equals(code)) {
            send(out, AUTHORIZATION, outNumber, 0, new JSONObject().put("protocolVer", "1.4.0").put("data", new JSONObject()
                    .put("Status", new JSONObject().put("errorId", 2).put("errorDescription", "Invalid user entry"))));
            return;
        }
        if (entry == null && (command == null || !"Authorize".equals(command.optString("action"))))
            return;
        if (entry == null && mQrRegistration) {
            JSONObject ecrId = command.optJSONObject("EcrId");
            String qrText;
            synchronized (this) {
                qrText = "Register " + (ecrId == null ? "" : ecrId.optString("modelId") + " " + ecrId.optString("pcbId"))
                        + " #" + (mShownQrs.size() + mApiKeys.size() + 1);
                mShownQrs.put(qrText, new Object[]{out, outNumber});
            }
            JSONObject qr = new JSONObject().put("dataBase64string", Base64.getEncoder().encodeToString(qrText.getBytes(StandardCharsets.UTF_8)));
            send(out, AUTHORIZATION, outNumber, 0, new JSONObject().put("protocolVer", "1.4.0")
                    .put("command", new JSONObject().put("action", "ShowQR").put("QR", qr)));
            return;
        }
        issueKey(out, outNumber);
    }

    private void issueKey(OutputStream out, int[] outNumber) throws IOException, JSONException {
        String apiKey = UUID.randomUUID().toString();
        synchronized (this) {
            mApiKeys.add(apiKey);
        }
        JSONObject data = new JSONObject()
                .put("Status", new JSONObject().put("errorId", 100).put("errorDescription", "Authorization succeeded"))
                .put("ApiKey", apiKey)
                .put("CloudSettings", new JSONObject().put("url1", "127.0.0.1").put("port1", String.valueOf(getDataPort())));
        send(out, AUTHORIZATION, outNumber, 0, new JSONObject().put("protocolVer", "1.4.0").put("data", data));
    }

    private void poll(JSONObject json, OutputStream out, int[] outNumber) throws IOException, JSONException {
        boolean knownKey;
        synchronized (this) {
            knownKey = mApiKeys.contains(json.optString("apiKey"));
        }
        JSONObject packet;
        if (!knownKey) {
            packet = new JSONObject().put("data", new JSONObject().put("Status",
                    new JSONObject().put("errorId", 1001).put("errorDescription", "API key is not valid")));
        } else {
            packet = mOutgoing.poll();
            if (packet == null) {
                packet = new JSONObject().put("data", new JSONObject().put("Status",
                        new JSONObject().put("errorId", 1).put("errorDescription", "Nothing to send")));
            }
        }
        send(out, DATA_EXCHANGE, outNumber, TYPE_DATA_HEADER, new JSONObject().put("dataPacketCount", 1));
        send(out, DATA_EXCHANGE, outNumber, TYPE_DATA, new JSONObject(packet.toString()).put("counter", 1));
    }

    private void clientData(JSONObject json, OutputStream out, int[] outNumber) throws IOException, JSONException {
        JSONObject command = json.optJSONObject("command");
        JSONObject syncId = command != null ? command.optJSONObject("SyncId") : null;
        if (syncId == null)
            return;
        String name = syncId.optString("name");
        JSONObject data = json.optJSONObject("data");
        JSONObject file = data != null ? data.optJSONObject("File") : null;
        if (file != null && "SetSyncId".equals(command.optString("action"))) {
            mUploads.add(new Upload(name, file.optString("fileName"), Base64.getDecoder().decode(file.optString("base64string"))));
            synchronized (this) {
                mSyncIds.put(name, syncId.optString("id"));
            }
        }
        if ("GetSyncId".equals(command.optString("action"))) {
            String id;
            synchronized (this) {
                id = mSyncIds.containsKey(name) ? mSyncIds.get(name) : "";
            }
            send(out, DATA_EXCHANGE, outNumber, TYPE_DATA_HEADER, new JSONObject().put("dataPacketCount", 1));
            send(out, DATA_EXCHANGE, outNumber, TYPE_DATA, new JSONObject().put("counter", 1)
                    .put("data", new JSONObject().put("SyncId", new JSONObject().put("name", name).put("id", id))));
        }
    }

    private static void send(OutputStream out, int protocolId, int[] outNumber, int type, JSONObject json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[5 + 4 + data.length];
        int size = 4 + data.length;
        frame[0] = (byte) protocolId;
        frame[1] = (byte) size;
        frame[2] = (byte) (size >> 8);
        frame[3] = (byte) (size >> 16);
        frame[4] = (byte) (size >> 24);
        frame[5] = (byte) outNumber[0];
        frame[6] = (byte) (outNumber[0] >> 8);
        frame[7] = (byte) type;
        frame[8] = 0;
        System.arraycopy(data, 0, frame, 9, data.length);
        outNumber[0]++;
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }
}
