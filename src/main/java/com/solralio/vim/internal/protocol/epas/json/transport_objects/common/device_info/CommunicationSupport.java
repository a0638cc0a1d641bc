package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public enum CommunicationSupport {
    BluetoothSupport;
}
