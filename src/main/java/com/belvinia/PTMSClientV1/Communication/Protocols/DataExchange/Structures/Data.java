/*
 * Payload of an exchange holding an optional API key, file, sync id, status and ECR id; each field
 * stays null until set.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class Data {
    @Expose
    public String ApiKey;
    @Expose
    public File File;
    @Expose
    public SyncId SyncId;
    @Expose
    public com.belvinia.PTMSClientV1.Communication.Protocols.Structures.Status Status;
    @Expose
    public com.belvinia.PTMSClientV1.Communication.Protocols.Structures.EcrId EcrId;
}
