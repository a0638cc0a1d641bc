package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;

public class OriginalPOITransaction implements java.io.Serializable {
    public String POIID;
    public TransactionIdentificationType POITransactionID;
    public Boolean ReuseCardDataFlag;
    public String SaleID;
}
