package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event;


public class _vf_EventData implements java.io.Serializable {
    public Void OutputBarcode;
}
