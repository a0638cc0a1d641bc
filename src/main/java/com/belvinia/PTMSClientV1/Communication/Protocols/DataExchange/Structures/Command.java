/*
 * Carries one command for Gson: an action string that starts empty, plus an optional password,
 * sync id and list of names.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class Command {
    @Expose
    public String action = "";
    @Expose
    public Password Password;
    @Expose
    public SyncId SyncId;
    @Expose
    public String[] Names;

    /**
     * Names of the known actions; the action field is a plain string, so nothing here ties it to
     * these values.
     */
    public enum Action {
        ResetCommunications,
        ClearAllData,
        SetSyncId,
        GetSyncId,
        GetEcrId,
        GetEcrStateInfo,
        GetTrnLog,
        GetErrorLog,
        GetStatus
    }
}
