package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public class Memory implements java.io.Serializable {
    public String FreeMemory;
    public String TotalMemory;
}
