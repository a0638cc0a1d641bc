package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;

public class _vf_AlternativePaymentData implements java.io.Serializable {
    public String AlternativePaymentBrand;
    public EntryMode EntryMode;
    public TransactionIdentificationType ProviderTransactionID;
}
