package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public class MessageHeader implements java.io.Serializable {
    public String DeviceID;
    public MessageCategory MessageCategory;
    public MessageClass MessageClass;
    public MessageType MessageType;
    public String POIID;
    public String ProtocolVersion;
    public String SaleID;
    public String ServiceID;

    public MessageHeader cloneAsResponse() {
        MessageHeader h = new MessageHeader();
        h.MessageClass = MessageClass;
        h.MessageCategory = MessageCategory;
        h.MessageType = com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageType.Response;
        h.ServiceID = ServiceID;
        h.DeviceID = DeviceID;
        h.SaleID = SaleID;
        h.POIID = POIID;
        h.ProtocolVersion = ProtocolVersion;
        return h;
    }
}
