/*
 * Wraps one exchange for Gson as a counter, a command and a data payload.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class DataContainer {
    @Expose
    public int counter;
    @Expose
    public Command command;
    @Expose
    public Data data;
}
