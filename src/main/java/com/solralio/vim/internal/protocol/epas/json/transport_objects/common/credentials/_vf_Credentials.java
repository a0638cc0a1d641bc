package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials;


public class _vf_Credentials implements java.io.Serializable {
    public CredentialsType CredentialsType;
    public PlaintextUserPass PlaintextUserPass;
}
