package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;

public class CardAcquisitionRequest implements java.io.Serializable {
    public CardAcquisitionTransaction CardAcquisitionTransaction;
    public SaleData SaleData;
}
