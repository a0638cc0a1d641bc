package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token;


public class _vf_Token implements java.io.Serializable {
    public EnrolmentStatus EnrolmentStatus;
    public Void ExpiryDateTime;
    public TokenRequestedType TokenRequestedType;
    public Void TokenSchemeID;
    public Void TokenValue;
}
