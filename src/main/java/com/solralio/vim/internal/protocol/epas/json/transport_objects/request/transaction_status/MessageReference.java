package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;

public class MessageReference implements java.io.Serializable {
    public String DeviceID;
    public MessageCategory MessageCategory;
    public String POIID;
    public String SaleID;
    public String ServiceID;
}
