package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public class DeviceOS implements java.io.Serializable {
    public String OSName;
    public String OSVersion;
}
