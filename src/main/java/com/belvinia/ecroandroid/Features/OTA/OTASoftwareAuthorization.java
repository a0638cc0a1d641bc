/*
 * Sends a device-identifying authorization request over a TCP socket and returns the server's
 * decoded answer. doInBackground takes the request payload as its first argument. It builds a
 * bracketed, pipe-separated text packet from hardware identifiers, the payload in Base64 and a
 * one-byte additive checksum. It writes the packet, takes one reply, checks the reply's OK status
 * and Base64-decodes the rest. IsCommunicationError stays true until a reply has been read, so a
 * reply the server rejects gives a false flag with a null response. The host comes from a string
 * resource, with built-in fallbacks.
 */
package com.belvinia.ecroandroid.Features.OTA;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

public class OTASoftwareAuthorization extends AsyncTask<byte[], Void, OTASoftwareAuthorization.OTASoftwareAuthorizationResponse> {
    /**
     * The same framing is used both ways: "[" opens a packet, "]" closes it and "|" separates the
     * fields.
     */
    private static final String STX = "[";
    private static final String ETX = "]";
    private static final String FS = "|";

    private static final int CONNECTION_TIMEOUT_MS = 5000;
    private static final int AUTHORIZATION_PORT = 22221;

    private Context mContext;

    /**
     * Result of one exchange; response is set only when the reply starts with OK.
     */
    public class OTASoftwareAuthorizationResponse {
        public boolean IsCommunicationError;
        public byte[] response;
    }


    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected OTASoftwareAuthorizationResponse doInBackground(byte[]... args) {
        OTASoftwareAuthorizationResponse ret = new OTASoftwareAuthorizationResponse();
        // Starts as true so that a failure to connect, write or read is reported as a
        // communication error.
        ret.IsCommunicationError = true;
        Socket socket = null;
        DataOutputStream dataOut = null;
        InputStream dataIn = null;
        try {
            socket = new Socket();
            // The same 5 s limit applies to the connect and to each blocking read.
            socket.setSoTimeout(CONNECTION_TIMEOUT_MS);
            socket.connect(new InetSocketAddress(GetAuthorizationHost(), AUTHORIZATION_PORT), CONNECTION_TIMEOUT_MS);

            dataOut = new DataOutputStream(socket.getOutputStream());
            dataIn = socket.getInputStream();

            // Send request
            dataOut.write(GetRequestPacket(args[0]));

            // Receive server's response
            byte[] buffer = new byte[1024];
            // Takes whatever the single read returns, up to 1024 bytes; if the stream is already
            // at its end, read gives -1 and copyOf throws, so the flag stays true.
            int read = dataIn.read(buffer);
            byte[] data = Arrays.copyOf(buffer, read);

            // Set before parsing, so a rejected reply still counts as a completed exchange.
            ret.IsCommunicationError = false;

            ret.response = ParseResponse(new String(data));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try so that one failure does not skip the others; after an
            // early failure the unopened streams throw here and are only logged.
            try {
                dataIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                dataOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * Strips one leading "[" and one trailing "]" if present, then requires the body to start with
     * OK; "[OK|<base64>]" decodes the text after the first pipe. "[ERR|reason]" throws "Failed:
     * reason", and a body with no pipe throws "Response: " followed by the body. An OK body
     * without a pipe has p = -1, so the whole body, OK included, is decoded.
     */
    private byte[] ParseResponse(String packet) throws Exception {
        if (packet.startsWith(STX)) {
            packet = packet.substring(1);
        }
        if (packet.endsWith(ETX)) {
            packet = packet.substring(0, packet.length() - 1);
        }

        int p = packet.indexOf(FS);

        if (!packet.startsWith("OK")) {
            throw new Exception(p >= 0 ? "Failed: " + packet.substring(p + 1) : "Response: " + packet);
        }
        return Base64.decode(packet.substring(p + 1), Base64.NO_WRAP);
    }
    /**
     * Produces [p3|model|lanMac|wifiMac|boardId||batchId|payload|||cc]: eleven fields, the last
     * being two hex digits of the checksum over the first ten.
     */
    private byte[] GetRequestPacket(byte[] args) {
        // Devices counted as emulators send <empty> for the Wi-Fi MAC and the board id.
        boolean isEmulator = Build.MODEL.contains("sdk") || DeviceSpecificsHelper.isModelCHD8780Compatible();
        String LAN_MAC = HardwareInfo.getLanMacAddress();
        String WiFi_MAC = HardwareInfo.getWifiMacAddress();

        // These models send zeroed MACs for both interfaces; the next group zeroes only the LAN
        // MAC.
        if (DeviceSpecificsHelper.isModelRockChipCompatible() || DeviceSpecificsHelper.isModelPAXA3700Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible() || DeviceSpecificsHelper.isModelIMinFalcon1Compatible() || DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
            LAN_MAC = "00:00:00:00:00:00";
            WiFi_MAC = "00:00:00:00:00:00";
        }

        if (DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelT650PCompatible() || DeviceSpecificsHelper.isModelDx8000Compatible() || DeviceSpecificsHelper.isModelPaxA920PCompatible()) {
            LAN_MAC = "00:00:00:00:00:00";
        }

        ArrayList<String> data = new ArrayList<>();
        data.add("p3");
        data.add(HardwareInfo.getModel());
        // The LAN MAC is replaced with <empty> only on an emulator that reports none; otherwise it
        // is sent as read.
        data.add(isEmulator && (LAN_MAC == null || LAN_MAC.isEmpty()) ? "<empty>" : LAN_MAC);
        // The Wi-Fi MAC becomes <empty> on any emulator or when it is missing.
        data.add(isEmulator || WiFi_MAC == null || WiFi_MAC.isEmpty() ? "<empty>" : WiFi_MAC);
        data.add(isEmulator ? "<empty>" : PeripheralInfo.GetBoardIdStr());
        data.add("");
        data.add(PeripheralInfo.GetBatchIdStr());
        data.add(new String(Base64.encode(args, Base64.NO_WRAP)));

        data.add("");
        data.add("");

        // %x on a negative byte prints it unsigned, so a sum of 456 gives 456 % 256 = 200, the
        // cast gives -56, and the field is "c8".
        data.add(String.format("%02x", CalculateCRC(data)));

        String packet = STX + TextUtils.join(FS, data) + ETX;

        return packet.getBytes();
    }

    /**
     * Adds the bytes of every field in the platform charset, leaving out the separators and
     * brackets. Bytes above 0x7F count as negative, but the byte cast still keeps the same low
     * eight bits of the total.
     */
    private byte CalculateCRC(ArrayList<String> data){
        long crc = 0;
        for (String s : data) {
            for (byte b : s.getBytes()) {
                crc += b;
            }
        }
        return (byte) (crc % 256);
    }

    private String GetAuthorizationHost() {
        // The licence server is a setting (strings_logic.xml); the fixed hosts below serve only
        // when it is left empty.
        String host = GlobalContextHelper.getContext().getString(R.string.licence_server_host);
        if (!host.isEmpty()) {
            return host;
        }
        // Dx8000- or T650P-compatible devices fall back to the named host; every other device uses
        // the fixed address.
        if (PeripheralInfo.isModelDx8000Compatible() || PeripheralInfo.isModelT650PCompatible()) {
            return "auth.vendor.example";
        }

        return "203.0.113.8";
    }
}
