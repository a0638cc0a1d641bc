package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info._vf_DeviceInfo;

public class SaleTerminalData implements java.io.Serializable {
    public Void SaleCapabilities;
    public Void TerminalEnvironment;
    public _vf_DeviceInfo _vf_DeviceInfo;
    public Void _vf_SaleTerminalSerialNumber;
}
