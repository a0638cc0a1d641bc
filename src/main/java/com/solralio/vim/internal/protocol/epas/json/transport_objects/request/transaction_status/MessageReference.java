package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status;


public class MessageReference implements java.io.Serializable {
    public Void DeviceID;
    public Void POIID;
    public Void SaleID;
    public Void ServiceID;
}
