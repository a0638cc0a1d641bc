package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token;


public class _vf_Token implements java.io.Serializable {
    public EnrolmentStatus EnrolmentStatus;
    public String ExpiryDateTime;
    public TokenRequestedType TokenRequestedType;
    public String TokenSchemeID;
    public String TokenValue;
}
