package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials;


public class PlaintextUserPass implements java.io.Serializable {
    public String PlaintextPassword;
    public String UserID;
}
