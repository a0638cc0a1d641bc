/*
 * Builds and reads protocol packets: a four-byte header (sequential number in two bytes with the
 * low byte first, a reserved byte, a data format byte) followed by a UTF-8 JSON body. ProtocolBase
 * calls wrapInPacket for outgoing data and uses the remaining methods to check and unpack each
 * received packet, in a fixed order of checks.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols;

import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.Json.JSONResponseReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketWrapper
{
    private static final String TAG = "PacketWrapper";

    private static final int HEADER_SIZE = 4;

    // header: sequential number (2 bytes, little endian), reserved byte, data format byte
    public byte[] wrapInPacket(int sequentialNumber, String json)
    {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        byte[] packet = new byte[data.length + HEADER_SIZE];
        // Low byte first, for example 258 gives bytes 2 then 1; bits above the second byte are
        // dropped.
        packet[0] = (byte)(sequentialNumber & 0xFF);
        packet[1] = (byte)((sequentialNumber >> 8) & 0xFF);
        packet[2] = 0; // reserved
        packet[3] = (byte)ProtocolConstants.DataFormat.Json.getValue();
        System.arraycopy(data, 0, packet, HEADER_SIZE, data.length);

        return packet;
    }

    public boolean isPacketSizeValid(byte[] packet)
    {
        if (packet == null)
            return false;

        // Six bytes is the header plus two body bytes, the length of the smallest JSON object
        // "{}".
        return (packet.length >= 6);
    }

    public int getSequentialNumber(byte[] packet)
    {
        // Reverses the header encoding: bytes 2 and 1 give 2 + (1 << 8) = 258.
        return (Convert.byteToUnsignedInt(packet[0]) + (Convert.byteToUnsignedInt(packet[1]) << 8));
    }

    public byte getReservedField(byte[] packet)
    {
        return packet[2];
    }

    public boolean isReservedFieldCorrect(byte[] packet)
    {
        int reservedFieldValue = getReservedField(packet);
        return (reservedFieldValue == 0);
    }

    public ProtocolConstants.DataFormat getPacketFormat(byte[] packet)
    {
        // The byte is passed as a signed value, so any value other than 0 or 1 resolves to
        // Unknown.
        return ProtocolConstants.DataFormat.fromValue(packet[3]);
    }

    public JSONObject getData(byte[] packet)
    {
        String jsonStr = new String(packet, HEADER_SIZE, (packet.length - HEADER_SIZE), StandardCharsets.UTF_8);

        JSONObject jsonObj = null;
        try
        {
            // Reads only the bytes after the header and returns null if reading or parsing fails,
            // which ProtocolBase reports as a JSON parse error.
            jsonObj = JSONResponseReader.parseReceivedData(new ByteArrayInputStream(packet, HEADER_SIZE, (packet.length - HEADER_SIZE)));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObj;
    }
}
