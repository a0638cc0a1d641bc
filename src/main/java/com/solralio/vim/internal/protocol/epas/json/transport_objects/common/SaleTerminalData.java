package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info._vf_DeviceInfo;

public class SaleTerminalData implements java.io.Serializable {
    public SaleCapabilities[] SaleCapabilities;
    public TerminalEnvironment TerminalEnvironment;
    public _vf_DeviceInfo _vf_DeviceInfo;
    public String _vf_SaleTerminalSerialNumber;
}
