package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public class CommunicationSupport implements java.io.Serializable {
    public boolean BluetoothSupport;
}
