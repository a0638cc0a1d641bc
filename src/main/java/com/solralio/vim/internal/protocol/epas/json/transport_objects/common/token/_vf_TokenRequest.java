package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition.CardAcquisitionTransaction;

public class _vf_TokenRequest implements java.io.Serializable {
    public CardAcquisitionTransaction CardAcquisitionTransaction;
    public Enrolment Enrolment;
    public SaleData SaleData;
    public String[] TokenBrandPriority;
    public TokenRequestedType TokenRequestedType;
    public TokenRetrievalType TokenRetrievalType;
    public String TokenSchemeID;
}
