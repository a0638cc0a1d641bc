package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token;


public class _vf_TokenRequest implements java.io.Serializable {
    public Enrolment Enrolment;
    public String[] TokenBrandPriority;
    public TokenRequestedType TokenRequestedType;
    public Void TokenRetrievalType;
    public Void TokenSchemeID;
}
