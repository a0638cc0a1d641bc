/*
 * Builds and inspects raw data exchange packets: a four-byte prefix holding the packet count, the
 * type and the data format, followed by UTF-8 JSON.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import com.belvinia.PTMSClientV1.Communication.Protocols.PacketWrapper;
import com.belvinia.PTMSClientV1.Communication.Protocols.ProtocolConstants;

import java.nio.charset.StandardCharsets;

public class DataExchangePacket extends PacketWrapper {

    public Constants.PacketType getType(byte[] packet) {
        // The byte at index 2 is widened as a signed value, so 0xFF reads as -1 and decodes to
        // Unknown.
        return Constants.PacketType.fromValue(packet[2]);
    }

    public boolean isReservedFieldCorrect(byte[] packet) {
        boolean ok = true;

        Constants.PacketType packetType = getType(packet);
        if(packetType == Constants.PacketType.Unknown)
            ok = false;

        return ok;
    }

    public byte[] wrapInPacket(int dataPacketCount, Constants.PacketType packetType, String json) {
        byte[] jsonBytes = json.getBytes(StandardCharsets.UTF_8);

        byte[] byteArrayPacket = new byte[4 + jsonBytes.length];

        // The count is stored little-endian in two bytes, so 300 becomes 0x2C then 0x01, and
        // counts above 65535 lose their high bits.
        byteArrayPacket[0] = (byte)(dataPacketCount & 0xFF);
        byteArrayPacket[1] = (byte)((dataPacketCount >> 8) & 0xFF);

        byteArrayPacket[2] = (byte)packetType.getValue();

        byteArrayPacket[3] = (byte) ProtocolConstants.DataFormat.Json.getValue();

        System.arraycopy(jsonBytes, 0, byteArrayPacket, 4, jsonBytes.length);
        return byteArrayPacket;
    }

}
