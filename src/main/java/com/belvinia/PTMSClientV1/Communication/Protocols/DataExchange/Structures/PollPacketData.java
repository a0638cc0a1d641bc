/*
 * Pairs a protocol version string with an API key for Gson; the constructor sets both fields
 * without checking either.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class PollPacketData {
    @Expose
    public String protocolVer;
    @Expose
    public String apiKey;

    public PollPacketData(String protocolVer, String apiKey) {
        this.protocolVer = protocolVer;
        this.apiKey = apiKey;
    }
}
