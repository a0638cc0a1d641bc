/*
 * Pairs a name with an id; the one-argument constructor leaves id null, so Gson by default leaves
 * it out when serializing.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class SyncId {
    @Expose
    public String name;
    @Expose
    public String id;

    public SyncId(String name) {
        this.name = name;
    }

    public SyncId(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
