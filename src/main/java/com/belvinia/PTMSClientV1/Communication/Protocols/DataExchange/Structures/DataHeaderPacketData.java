/*
 * Holds a single packet count as a Gson-exposed integer.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class DataHeaderPacketData {
    @Expose
    public int dataPacketCount;
}
