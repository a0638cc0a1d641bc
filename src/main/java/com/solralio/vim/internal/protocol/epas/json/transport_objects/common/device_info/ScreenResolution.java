package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public class ScreenResolution implements java.io.Serializable {
    public String ScreenHeight;
    public String ScreenWidth;
}
