package com.solralio.payment_sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's link to the payment application: one JSON object per line over TCP. Requests carry
 * "cmd"; the application answers with events that carry "event", "type", "status", "message" and
 * the transaction manager state it has reached.
 */
class PsdkCore {
    static final int DEFAULT_PORT = Integer.getInteger("com.solralio.payment_sdk.port", 16107);
    private final String mInstanceId;
    private final TransactionManager mTransactionManager = new TransactionManager(this);
    private volatile TransactionManagerState mState = TransactionManagerState.UNKNOWN;
    private volatile CommerceListenerAdapter mListener;
    private final Set<String> mCapabilities = new HashSet<>();
    private PsdkDeviceInformation mDeviceInformation;
    private Socket mSocket;
    private PrintWriter mOut;

    PsdkCore(String instanceId) {
        mInstanceId = instanceId;
    }

    TransactionManager getTransactionManager() { return mTransactionManager; }

    TransactionManagerState getState() { return mState; }

    PsdkDeviceInformation getDeviceInformation() { return mDeviceInformation; }

    boolean isCapable(String capability) { return mCapabilities.contains(capability); }

    synchronized Status initialize(CommerceListenerAdapter listener, HashMap<String, String> parameters, String address) {
        mListener = listener;
        closeSocket();
        String port = parameters.get("DEVICE_PORT_KEY");
        Status status;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address, port != null ? Integer.parseInt(port) : DEFAULT_PORT), 5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            mSocket = socket;
            mOut = new PrintWriter(socket.getOutputStream(), true);
            JSONObject request = new JSONObject().put("cmd", "DEVICE_INFO").putOpt("instanceId", mInstanceId)
                    .put("capabilities", new JSONObject(mTransactionManager.mCapabilities));
            mOut.println(request);
            JSONObject info = new JSONObject(in.readLine());
            mDeviceInformation = PsdkDeviceInformation.fromJson(info, address,
                    parameters.get("DEVICE_CONNECTION_TYPE_KEY"), mTransactionManager.mCapabilities.get("DEVICE_PROTOCOL_KEY"));
            mCapabilities.clear();
            for (int i = 0; info.optJSONArray("capabilities") != null && i < info.optJSONArray("capabilities").length(); i++)
                mCapabilities.add(info.optJSONArray("capabilities").optString(i));
            mState = TransactionManagerState.valueOf(info.optString("state", "NOT_LOGGED_IN"));
            Thread reader = new Thread(() -> readLoop(socket, in), "psdk-reader");
            reader.setDaemon(true);
            reader.start();
            status = new Status("STATUS_INITIALIZED", 0, "Connected to " + mDeviceInformation.getPaymentAppName());
        } catch (IOException | JSONException | NullPointerException | IllegalArgumentException e) {
            PaymentSdkBase.LOG.warning("Connect to " + address + " failed: " + e);
            closeSocket();
            mState = TransactionManagerState.UNKNOWN;
            status = new Status("STATUS_INITIALIZED", -30, "No connection to the payment device");
        }
        if (listener != null) listener.handleStatus(status);
        return status;
    }

    synchronized void tearDown() {
        closeSocket();
        mState = TransactionManagerState.UNKNOWN;
    }

    private void closeSocket() {
        Socket socket = mSocket;
        mSocket = null;
        mOut = null;
        if (socket != null) try { socket.close(); } catch (IOException ignored) { }
    }

    synchronized Status send(String cmd, JSONObject body) {
        if (mOut == null) return new Status("STATUS_ERROR", -5, "Not connected");
        try {
            JSONObject request = body == null ? new JSONObject() : body;
            mOut.println(request.put("cmd", cmd));
            if (mOut.checkError()) return new Status("STATUS_ERROR", -5, "Connection to the payment device lost");
            PaymentSdkBase.LOG.fine("Sent " + cmd);
            return new Status("STATUS_SUCCESS", 0, cmd);
        } catch (JSONException e) {
            return new Status("STATUS_ERROR", -1, e.getMessage());
        }
    }

    private void readLoop(Socket socket, BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    dispatch(new JSONObject(line));
                } catch (JSONException e) {
                    PaymentSdkBase.LOG.warning("Bad message: " + e.getMessage());
                }
            }
        } catch (IOException ignored) {
        }
        synchronized (this) {
            if (mSocket != socket) return; // torn down on purpose
            closeSocket();
            mState = TransactionManagerState.UNKNOWN;
        }
        CommerceListenerAdapter listener = mListener;
        if (listener != null) listener.handleTransactionEvent(new TransactionEvent("CONNECTION_LOST", -5, "Connection to the payment device lost", null));
    }

    private void dispatch(JSONObject o) {
        if (o.has("state")) {
            try {
                mState = TransactionManagerState.valueOf(o.optString("state"));
            } catch (IllegalArgumentException e) {
                PaymentSdkBase.LOG.warning("Unknown state: " + o.optString("state"));
            }
        }
        String type = o.optString("type");
        int status = o.optInt("status");
        String message = o.optString("message", "");
        CommerceListenerAdapter l = mListener;
        if (l == null) return;
        switch (o.optString("event")) {
            case "Transaction": l.handleTransactionEvent(new TransactionEvent(type, status, message, o)); break;
            case "PaymentCompleted": l.handlePaymentCompletedEvent(new PaymentCompletedEvent(type, status, message, o)); break;
            case "AmountAdjusted": l.handleAmountAdjustedEvent(new AmountAdjustedEvent(type, status, message, o)); break;
            case "Notification": l.handleNotificationEvent(new NotificationEvent(type, status, message, o)); break;
            case "Print": l.handlePrintEvent(new PrintEvent(type, status, message, o)); break;
            case "Reconciliation": l.handleReconciliationEvent(new ReconciliationEvent(type, status, message, o)); break;
            case "ReconciliationsList": l.handleReconciliationsListEvent(new ReconciliationsListEvent(type, status, message, o)); break;
            case "TransactionQuery": l.handleTransactionQueryEvent(new TransactionQueryEvent(type, status, message, o)); break;
            case "Status": l.handleStatus(new Status(type, status, message)); break;
            default: l.handleCommerceEvent(new CommerceEvent(type, status, message, o)); break;
        }
    }
}
