package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token._vf_TokenRequest;

public class SaleData implements java.io.Serializable {
    public String SaleToPOIData;
    public TransactionIdentificationType SaleTransactionID;
    public _vf_TokenRequest[] _vf_TokenRequest;
}
