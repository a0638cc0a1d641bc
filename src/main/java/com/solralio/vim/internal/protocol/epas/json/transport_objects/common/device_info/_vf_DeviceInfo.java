package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public class _vf_DeviceInfo implements java.io.Serializable {
    public Void DeviceManufacturer;
    public Void DeviceModel;
}
